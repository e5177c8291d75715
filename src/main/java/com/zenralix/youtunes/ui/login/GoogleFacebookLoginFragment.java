/*
 * Shows Google and Facebook sign-in buttons, runs the chosen provider's flow through a helper, and
 * then registers the returned identity with the app's backend. A click checks the network, lazily
 * creates GoogleLoginHelper or FacebookLoginHelper and starts it. The helper reports back through
 * the callback methods here. A successful provider result becomes a create-user request chained to
 * a user-info fetch; on status code 0 the profile is cached and the host's SignInListener is told.
 * The host must forward onActivityResult so the helpers see the provider's answer, and onDestroy
 * cancels pending requests and closes dialogs.
 */
package com.zenralix.youtunes.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.LoginBinding;
import com.zenralix.youtunes.datasource.model.FacebookUserInfo;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.RequestFactory;
import com.zenralix.youtunes.network.NetworkErrorReporter;
import com.zenralix.youtunes.network.RequestScheduler;
import com.zenralix.youtunes.network2.MusicApi;
import com.zenralix.youtunes.track.AmplitudeTracker;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.LBEToast;

import rx.Subscription;

import org.json.JSONObject;

public class GoogleFacebookLoginFragment extends NetworkAwareFragment implements View.OnClickListener,
        FacebookLoginHelper.FacebookLoginCallback, GoogleLoginHelper.GoogleSignInCallback {

    private LoginBinding binding;
    /**
     * Shared by both sign-in paths; each showProgressDialog call overwrites it, and every success,
     * failure and onDestroy path dismisses whatever it currently holds.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the arguments in onCreateView and attached to every analytics event this fragment
     * logs.
     */
    private String source;
    /**
     * Helpers are created on first click and then reused, so onActivityResult forwarding reaches
     * the instance that started the flow.
     */
    private FacebookLoginHelper facebookLogin;
    private GoogleLoginHelper googleLogin;
    /**
     * Kept so onDestroy can unsubscribe a backend request that is still running.
     */
    private Subscription googleSubscription;
    private Subscription facebookSubscription;
    private Dialog dialog;
    /**
     * Set in onAttach from the attaching context, and called only after the backend confirms the
     * account.
     */
    private SignInListener listener;

    /**
     * The source goes in under "EXTRA_SOURCE", the same key onCreateView reads back, so fragments
     * built without this factory have no arguments and fail there.
     */
    public static GoogleFacebookLoginFragment newInstance(String source) {
        Bundle args = new Bundle();
        args.putString("EXTRA_SOURCE", source);
        GoogleFacebookLoginFragment fragment = new GoogleFacebookLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast throws ClassCastException unless the hosting context implements SignInListener; a
     * nested fragment's host still counts, because the context here is the activity.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SignInListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to any parent; the fragment manager attaches the returned
        // root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.login, null, false);
        binding.googleButton.setOnClickListener(this);
        binding.facebookButton.setOnClickListener(this);
        source = getArguments().getString("EXTRA_SOURCE");
        return binding.getRoot();
    }

    /**
     * Returns true only when the availability check reports SUCCESS; any other status, such as
     * missing or outdated services, shows a long toast pointing the user to Facebook instead.
     */
    public boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        boolean gmsAvailable = apiAvailability.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        if (!gmsAvailable) {
            LBEToast.show2(MusicApp.getInstance(), R.string.gms_not_installed_prefer_fb, Toast.LENGTH_LONG).show();
        }
        return gmsAvailable;
    }

    @Override
    public void onClick(View v) {
        // Offline clicks only show a toast: no helper is created and no click event is logged.
        if (NetworkUtils.isNetworkAvailable(MusicApp.getInstance())) {
            if (v == binding.googleButton) {

                if (checkPlayServices(getActivity())) {
                    if (googleLogin == null) {
                        googleLogin = new GoogleLoginHelper(getActivity(), this);
                    }
                    // Starts the Google flow; its answer arrives later through onActivityResult
                    // and then onSignInResult or onConnectionFailed2.
                    googleLogin.signIn();
                }

                // Logged after the Play Services check whatever its outcome, so it counts clicks,
                // not flows actually started.
                EventLogger.logSourceCopy("event_login_google", source);
            } else if (v == binding.facebookButton) {

                if (facebookLogin == null) {
                    facebookLogin = new FacebookLoginHelper(getActivity(), this);
                }
                facebookLogin.login();

                EventLogger.logSourceCopy("event_login_facebook", source);
            }
        } else {
            LBEToast.show2(MusicApp.getInstance(), R.string.error_no_network_des, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A failed Google API connection is shown as the same no-network message; nothing is logged.
     */
    @Override
    public void onConnectionFailed2(ConnectionResult connectionResult) {
        if (isAdded()) {
            LBEToast.show2(MusicApp.getInstance(), R.string.error_no_network_des, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A null result only shows the failure toast, while an unsuccessful result also logs a failed
     * Google login; both are skipped once the fragment is detached.
     */
    @Override
    public void onSignInResult(GoogleSignInResult googleSignInResult) {
        if (isAdded()) {
            if (googleSignInResult != null) {
                if (googleSignInResult.isSuccess()) {
                    GoogleSignInAccount acct = googleSignInResult.getSignInAccount();
                    signInWithGoogle(acct);
                } else {
                    LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
                    EventLogger.logLoginResult("google", false, source);
                }
            } else {
                LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds the create-user request from the Google account, with an empty display name or
     * missing photo URL replaced by "". createUser is then chained with flatMap into getUserInfo,
     * using the lbeId from the create response. Only the second response reaches the success
     * handler.
     */
    private void signInWithGoogle(GoogleSignInAccount googleSignInAccount) {

        progressDialog = showProgressDialog(null);
        String name = TextUtils.isEmpty(googleSignInAccount.getDisplayName()) ? "" : googleSignInAccount.getDisplayName();
        String avatarUrl = googleSignInAccount.getPhotoUrl() != null ? googleSignInAccount.getPhotoUrl().toString() : "";
        final YTMusic.CreateUserRequest request = RequestFactory.createUserRequest(name, googleSignInAccount.getId(),
                googleSignInAccount.getIdToken(), avatarUrl);
        googleSubscription = RequestScheduler.subscribeIoThenMainWithError(MusicApi.createUser(request).flatMap(createUserResponse ->
                        MusicApi.getUserInfo(createUserResponse.getUserInfo().getLbeId())),
                userInfoResponse -> {
                    if (isAdded()) {
                        dismissProgressDialog(progressDialog);
                        // Status code 0 is success. The user info is saved first, then the
                        // analytics id is set, then the create request is stored, then favorite
                        // tracks are fetched, and only then is the listener notified.
                        if (userInfoResponse.getStatusCode() == 0) {
                            ProfileCache.getInstance().saveUserInfo(ProfileCache.getInstance()
                                    .withFavoritePlaylistName(userInfoResponse));
                            AmplitudeTracker.setLbeId(userInfoResponse.getUserInfo().getLbeId());
                            ProfileCache.getInstance().saveCreateUserRequest(request);
                            ProfileCache.getInstance().fetchFavoriteTracks(null);

                            Toast.makeText(MusicApp.getInstance(), R.string.sing_in_success, Toast.LENGTH_SHORT).show();
                            listener.onSignedIn();
                        } else {
                            LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
                            EventLogger.logHttpError("createUser", "httpcodefail", String.valueOf(userInfoResponse.getStatusCode()));
                        }

                        // Runs for both branches, logging true only when the status code was 0.
                        EventLogger.logLoginResult("google", userInfoResponse.getStatusCode() == 0, source);
                    }
                }, new NetworkErrorReporter("createUser") {
                    @Override
                    public void call(Throwable throwable) {
                        super.call(throwable);
                        if (isAdded()) {
                            LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
                            dismissProgressDialog(progressDialog);
                            EventLogger.logLoginResult("google", false, source);
                        }
                    }
                });
    }

    /**
     * Facebook login succeeded. A progress dialog covers the Graph profile lookup and the backend
     * calls that follow, and every outcome below dismisses it.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        progressDialog = showProgressDialog(null);
        final AccessToken token = loginResult.getAccessToken();
        requestFacebookProfile(token, (object, response) -> {
            if (isAdded()) {
                // userInfo stays null unless every step of the parse succeeds and the result
                // passes isValid, which sends the code to the failure branch.
                FacebookUserInfo userInfo = null;
                FacebookUserInfo ui = new FacebookUserInfo();
                ui.setAccessToken(token.getToken());
                try {
                    // getString throws when "id" is absent, and a null object from a failed Graph
                    // call throws here as well; the catch below swallows both, leaving userInfo
                    // null.
                    ui.setId(object.getString("id"));
                    ui.setName(object.optString("name"));
                    // The avatar is read from picture.data.url, the shape the
                    // "picture.type(large)" field in requestFacebookProfile asks for; if any level
                    // is missing the avatar is simply not set.
                    JSONObject picture = object.optJSONObject("picture");
                    if (picture != null) {
                        JSONObject data = picture.optJSONObject("data");
                        if (data != null) {
                            ui.setAvatarUrl(data.optString("url"));
                        }
                    }
                    ui.setEmail(object.optString("email"));
                    if (ui.isValid()) {
                        userInfo = ui;
                    }
                } catch (Exception ignored) {
                }

                if (userInfo != null) {
                    YTMusic.CreateUserRequest request = RequestFactory.createFacebookUserRequest(userInfo);
                    // Same create-then-fetch chain as the Google path, but the request is built
                    // from the parsed Facebook profile.
                    facebookSubscription = RequestScheduler.subscribeIoThenMainWithError(MusicApi
                                    .createUser(request)
                                    .flatMap(response1 -> MusicApi
                                            .getUserInfo(response1.getUserInfo().getLbeId())),
                            userInfoResponse -> {
                                if (isAdded()) {
                                    dismissProgressDialog(progressDialog);
                                    if (userInfoResponse.getStatusCode() == 0) {
                                        ProfileCache.getInstance().saveUserInfo(ProfileCache.getInstance()
                                                .withFavoritePlaylistName(userInfoResponse));
                                        AmplitudeTracker.setLbeId(userInfoResponse.getUserInfo().getLbeId());
                                        ProfileCache.getInstance().saveCreateUserRequest(request);
                                        ProfileCache.getInstance().fetchFavoriteTracks(null);

                                        Toast.makeText(MusicApp.getInstance(), R.string.sing_in_success, Toast.LENGTH_SHORT).show();
                                        listener.onSignedIn();
                                    } else {
                                        EventLogger.logHttpError("createUser", "httpcodefail", String.valueOf(userInfoResponse.getStatusCode()));
                                        LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
                                    }

                                    EventLogger.logLoginResult("facebook", userInfoResponse.getStatusCode() == 0, source);
                                }
                            },
                            new NetworkErrorReporter("createUser") {
                                @Override
                                public void call(Throwable throwable) {
                                    // Here super.call runs after the UI cleanup, and the failure
                                    // event is logged even when the fragment is detached.
                                    if (isAdded()) {
                                        dismissProgressDialog(progressDialog);
                                        LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
                                    }
                                    super.call(throwable);
                                    EventLogger.logLoginResult("facebook", false, source);
                                }
                            });
                } else {
                    dismissProgressDialog(progressDialog);
                    LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
                    EventLogger.logLoginResult("facebook", false, source);
                }
            }
        });
    }

    /**
     * Asks the Graph "me" endpoint for email, id, name and a large picture. executeAsync returns
     * at once, and complete is called later with the JSON object and the response.
     */
    private void requestFacebookProfile(AccessToken token, GraphRequest.GraphJSONObjectCallback complete) {
        GraphRequest request = GraphRequest.newMeRequest(token, complete);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email,id,name,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * A cancelled Facebook dialog shows its own message but is logged as an unsuccessful Facebook
     * login.
     */
    @Override
    public void onCancel() {
        if (isAdded()) {
            LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_canceled, Toast.LENGTH_SHORT);
            EventLogger.logLoginResult("facebook", false, source);
        }
    }

    @Override
    public void onError(Exception error) {
        if (isAdded()) {
            LBEToast.show2(MusicApp.getInstance(), R.string.sing_in_failed, Toast.LENGTH_SHORT);
            EventLogger.logLoginResult("facebook", false, source);
        }
    }

    /**
     * Every result goes to both helpers that exist, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (googleLogin != null) {
            googleLogin.onActivityResult(requestCode, resultCode, data);
        }

        if (facebookLogin != null) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pending backend chains are cancelled so their handlers do not run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeSafely(facebookSubscription);
        unsubscribeSafely(googleSubscription);
        dismissProgressDialog(progressDialog);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Implemented by the hosting context; called once the backend accepts the signed-in user.
     */
    public interface SignInListener {
        void onSignedIn();
    }
}
