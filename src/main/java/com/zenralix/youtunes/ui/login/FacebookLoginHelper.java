/*
 * Wraps the Facebook SDK login flow for one activity. The constructor registers a callback that
 * forwards success, cancel and error to the caller's FacebookLoginCallback, and login() starts the
 * login. Results reach that callback only after the host activity passes them through
 * onActivityResult.
 */
package com.zenralix.youtunes.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookLoginHelper {

    private Activity activity;
    private FacebookLoginCallback callback;
    private CallbackManager callbackManager;

    public FacebookLoginHelper(Activity activity, final FacebookLoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        callback.onSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        callback.onError(error);
                    }
                });
    }

    public void login() {
        LoginManager.getInstance()
                .logInWithReadPermissions(activity, Arrays.asList("email","public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must call this from its own onActivityResult, or none of the
        // FacebookLoginCallback methods run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onError receives the FacebookException typed as a plain Exception.
     */
    public interface FacebookLoginCallback {
        void onCancel();

        void onError(Exception e);

        void onSuccess(LoginResult loginResult);
    }
}
