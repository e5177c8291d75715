/*
 * Sets up Google Sign-In on a FragmentActivity and reports the outcome to a GoogleSignInCallback.
 * The constructor builds sign-in options that ask for an ID token for the app's client id, the
 * profile and the email, plus an auto-managed GoogleApiClient whose connection failures go to
 * onConnectionFailed2. signIn() launches the sign-in screen with request code 10. The host must
 * forward onActivityResult so that the result is parsed and passed to onSignInResult.
 */
package com.zenralix.youtunes.ui.login;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zenralix.free.music.R;

public class GoogleLoginHelper {

    private GoogleApiClient apiClient;

    private FragmentActivity activity;

    private GoogleSignInCallback callback;

    public GoogleLoginHelper(FragmentActivity activity, final GoogleSignInCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // The ID token is issued for the client id read from the string resources.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.google_service_client_id))
                .requestProfile().requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to the activity's lifecycle,
        // so signIn() needs no manual connect call.
        apiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        callback.onConnectionFailed2(connectionResult);
                    }
                }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    public void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // Request code 10 must match the check in onActivityResult, or the result is never parsed.
        activity.startActivityForResult(signInIntent, 10);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored, so the host can forward every result
        // here. A failed sign-in is passed on as well, so the callback must check the result
        // itself.
        if (requestCode == 10) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            callback.onSignInResult(result);
        }
    }

    public interface GoogleSignInCallback {
        void onSignInResult(GoogleSignInResult result);

        void onConnectionFailed2(ConnectionResult connectionResult);
    }
}
