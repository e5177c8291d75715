/*
 * Signs the user in with a Google account, reads their YouTube playlists and hands the result to
 * ImportPlaylistDialogFragment. onCreate finishes at once if the profile cache holds no
 * create-user request; otherwise it builds an OAuth2 credential and opens the account picker.
 * After an account is chosen, the YouTube client is built and up to 50 of the user's own playlists
 * are fetched on an IO thread; a non-empty result is stored and the dialog is shown, which reads
 * it back through the host interface. When Google needs consent, the exception's intent is relayed
 * over a local broadcast, launched for a result, and a granted consent retries the fetch.
 */
package com.zenralix.youtunes.ui.ytimport;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEActivity;
import com.zenralix.youtunes.ui.profile.ProfileCache;
import com.zenralix.youtunes.widgets.LBEToast;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ImportYoutubePlaylistActivity extends LBEActivity implements ImportPlaylistDialogFragment.ImportPlaylistHost {

    /**
     * Only checked for null in onCreate, where it decides whether the import flow starts at all.
     */
    private YTMusic.CreateUserRequest userRequest;

    /**
     * Request codes that onActivityResult uses to tell the account picker apart from the consent
     * screen.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 100;
    private static final int REQUEST_AUTHORIZATION = 200;

    /**
     * Action of the local broadcast that carries a consent intent; the extra key is derived from
     * it.
     */
    private static final String LOCAL_BROADCAST_REQUEST_AUTH = "com.google.example.yt.RequestAuth";
    private static final String LOCAL_BROADCAST_REQUEST_AUTH_PARAM = LOCAL_BROADCAST_REQUEST_AUTH + ".param";

    private GoogleAccountCredential credential;
    final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    /**
     * Built once after the first account is picked and reused; it shares the credential object, so
     * later account changes apply to it.
     */
    private YouTube youTube;

    private PlaylistListResponse playlistResponse;
    private String accountName;

    private ProgressDialog progressDialog;

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables the entry animation; finish does the same for the exit.
        overridePendingTransition(0, 0);
        userRequest = ProfileCache.getInstance().getCreateUserRequest();
        // Registered before the null check, so it exists even when the activity finishes at once,
        // and onDestroy unregisters it in either case.
        registerAuthReceiver();
        if (userRequest == null) {
            finish();
        } else {
            initCredential();
            chooseAccount();
        }
    }

    private void registerAuthReceiver() {
        IntentFilter intentFilter = new IntentFilter(LOCAL_BROADCAST_REQUEST_AUTH);
        if (authReceiver == null) {
            authReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(LOCAL_BROADCAST_REQUEST_AUTH)) {
                        Intent authIntent = intent.getParcelableExtra(LOCAL_BROADCAST_REQUEST_AUTH_PARAM);
                        // Launches the consent screen; its result returns to onActivityResult as
                        // REQUEST_AUTHORIZATION.
                        startActivityForResult(authIntent, REQUEST_AUTHORIZATION);
                    }
                }
            };
        }
        // LocalBroadcastManager is a process-wide singleton, so onDestroy can unregister through
        // the application instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver, intentFilter);
    }

    private void initCredential() {
        // Requests the profile scope and the full YouTube scope.
        List<String> scopes = Arrays.asList(new String[]{"profile", "https://www.googleapis.com/auth/youtube"});
        credential = GoogleAccountCredential.usingOAuth2(MusicApp.getInstance(), scopes);
        credential.setBackOff(new ExponentialBackOff());
    }

    private void chooseAccount() {
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ACCOUNT_PICKER:
                String accountName = null;
                // A cancelled picker or missing extras leaves accountName null, which finishes the
                // activity.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                }

                if (accountName != null) {
                    this.accountName = accountName;
                    credential.setSelectedAccountName(accountName);
                    if (youTube == null) {
                        youTube = buildYouTubeService();
                    }
                    loadPlaylists();
                } else {
                    finish();
                }
                break;
            case REQUEST_AUTHORIZATION:
                // Denied consent sends the user back to the account picker; granted consent
                // repeats the playlist fetch.
                if (resultCode != RESULT_OK) {
                    chooseAccount();
                } else {
                    loadPlaylists();
                }
                break;
        }
    }

    @Override
    public YouTube getYouTube() {
        return youTube;
    }

    @Override
    public PlaylistListResponse getPlaylistListResponse() {
        return playlistResponse;
    }

    /**
     * Shows a progress dialog and fetches the playlists; an empty result only shows a toast, while
     * a non-empty one is stored before showImportDialog so the dialog can read it.
     */
    private void loadPlaylists() {
        progressDialog = showProgressDialog((String) null);
        subscription = subscribePlaylists(youTube, new Action1<PlaylistListResponse>() {
            @Override public void call(PlaylistListResponse playlistListResponse) {
                dismissProgressDialog(progressDialog);
                if (playlistListResponse.getItems() != null && playlistListResponse.getItems().size() > 0) {
                    playlistResponse = playlistListResponse;
                    EventLogger.logPlaylistsInfo("success", playlistResponse.getItems().size());
                    showImportDialog();
                } else {
                    EventLogger.logPlaylistsInfo("empty", 0);
                    LBEToast.show2(MusicApp.getInstance(), R.string.no_playlist_can_import, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                dismissProgressDialog(progressDialog);
                String msg = throwable.getMessage();
                // A recoverable auth error keeps the activity open while consent is requested;
                // every other error finishes it, and a 404 is reported to the user as having no
                // playlists to import.
                if (throwable instanceof UserRecoverableAuthIOException) {
                    requestAuthorization(MusicApp.getInstance(), (UserRecoverableAuthIOException) throwable);
                } else {
                    if (throwable instanceof GoogleJsonResponseException) {
                        GoogleJsonError googleJsonError = ((GoogleJsonResponseException) throwable).getDetails();
                        if (googleJsonError != null && googleJsonError.getCode() == 404) {
                            EventLogger.logPlaylistsInfo("empty", 0);
                            LBEToast.show2(MusicApp.getInstance(), R.string.no_playlist_can_import, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        EventLogger.logPlaylistsInfo("failed", 0);
                    }
                    finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancels a pending fetch and closes the progress dialog so no callback touches the
        // finished activity.
        super.onDestroy();
        unsubscribeSafely(subscription);
        dismissProgressDialog(progressDialog);
        if (authReceiver != null) {
            LocalBroadcastManager.getInstance(MusicApp.getInstance()).unregisterReceiver(authReceiver);
            authReceiver = null;
        }
    }

    private YouTube buildYouTubeService() {
        // The root URL can be overridden through the youtube.api.url system property; otherwise
        // the library default is used.
        return new YouTube.Builder(httpTransport, jsonFactory, credential).setRootUrl(System.getProperty("youtube.api.url", YouTube.DEFAULT_ROOT_URL))
                .setApplicationName(getResources().getString(R.string.app_name)).build();
    }

    private Subscription subscribePlaylists(final YouTube service, Action1<PlaylistListResponse> success,
                                            Action1<Throwable> exception) {
        // Runs one blocking request on the IO scheduler for the signed-in user's own playlists
        // (mine=true), without paging, so at most 50 are returned.
        return Observable.create(new Observable.OnSubscribe<PlaylistListResponse>() {
            @Override
            public void call(Subscriber<? super PlaylistListResponse> subscriber) {
                try {
                    YouTube.Playlists.List list = service.playlists().list("snippet");
                    list.setMaxResults(50L);
                    list.set("mine", true);
                    PlaylistListResponse playlistListResponse = list.execute();
                    if (playlistListResponse != null) {
                        subscriber.onNext(playlistListResponse);
                    } else {
                        subscriber.onError(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, exception);

    }

    private BroadcastReceiver authReceiver;

    private void showImportDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any dialog already shown under the tag is removed immediately, so only one import dialog
        // exists at a time.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("import_playlist");
        if (prev != null) {
            ft.remove(prev).commitNowAllowingStateLoss();
        }
        // No arguments are passed; the dialog pulls the client and playlists from this activity
        // through the host interface.
        ImportPlaylistDialogFragment.newInstance(null).show(getSupportFragmentManager(), "import_playlist");
    }


    /**
     * Does not start the consent screen itself; it broadcasts the exception's intent, and
     * authReceiver starts it for a result.
     */
    private void requestAuthorization(Context context, UserRecoverableAuthIOException userRecoverableException) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = userRecoverableException.getIntent();
        Intent broadcastIntent = new Intent(LOCAL_BROADCAST_REQUEST_AUTH);
        broadcastIntent.putExtra(LOCAL_BROADCAST_REQUEST_AUTH_PARAM, intent);
        localBroadcastManager.sendBroadcast(broadcastIntent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

}
