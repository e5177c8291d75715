// Stand-in for Play services' GoogleSignInApi (Play services is not served): sign-in picks one of
// the device's Google accounts with the platform's account chooser; the result is an account
// built from the picked name and the options the client asked for, or a cancelled result.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
    private GoogleSignInOptions pendingOptions;

    public Intent getSignInIntent(GoogleApiClient client) {
        pendingOptions = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null,
                null, null);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String accountName = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
        if (accountName == null || pendingOptions == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(accountName, pendingOptions));
    }
}
