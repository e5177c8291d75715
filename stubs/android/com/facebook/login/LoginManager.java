// Stand-in for the Facebook SDK's LoginManager (runs locally, without Facebook's servers): login
// picks one of the device's Facebook accounts with the platform's account chooser; when the host
// passes the activity result to the CallbackManager, the registered callback gets a LoginResult
// whose AccessToken stands for that account with the asked permissions, or onCancel / onError.
package com.facebook.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;
    private Set<String> pendingPermissions;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                finishLogin(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        pendingPermissions = new HashSet<String>(permissions);
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[] { "com.facebook.auth.login" }, false, null, null, null, null), REQUEST_CODE);
    }

    private void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String accountName = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (accountName == null || pendingPermissions == null) {
            callback.onError(new FacebookException("Login returned no account"));
        } else {
            byte[] name = accountName.getBytes(Charset.forName("UTF-8"));
            String token = Base64.encodeToString(name, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            String userId = String.valueOf(UUID.nameUUIDFromBytes(name).getMostSignificantBits() & Long.MAX_VALUE);
            callback.onSuccess(new LoginResult(new AccessToken(token, userId, pendingPermissions)));
        }
        pendingPermissions = null;
    }
}
