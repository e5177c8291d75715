// Stand-in for Play services' GoogleAuthUtil (Play services is not served), which
// google-api-client-android's GoogleAccountCredential calls for an OAuth2 access token. The token
// stands for a Google account of this device and the scope asked for: it is
// base64url(accountName + "\n" + scope) without padding, e.g. for scope
// "oauth2:https://www.googleapis.com/auth/youtube".
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                return Base64.encodeToString((accountName + "\n" + scope).getBytes(Charset.forName("UTF-8")),
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            }
        }
        throw new GoogleAuthException("BadUsername");
    }

    public static void invalidateToken(Context context, String token) {
    }
}
