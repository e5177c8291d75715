/*
 * Hosts the login screen. The static start methods put the source, an optional reminder text and
 * EXTRA_DIRECTLY_LOGIN into the intent. onCreate logs the source, places an IntroFragment built
 * from those extras in the container and shows a centred toast. As a SignInListener, the activity
 * finishes when sign-in completes, and it forwards onActivityResult to the hosted fragment.
 */
package com.zenralix.youtunes.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.MusicApp;
import com.zenralix.youtunes.databinding.LoginContainerBinding;
import com.zenralix.youtunes.track.EventLogger;
import com.zenralix.youtunes.ui.base.LBEActivity;

public class LoginActivity extends LBEActivity implements GoogleFacebookLoginFragment.SignInListener {

    private LoginContainerBinding binding;
    private Fragment fragment;
    private String source;

    /**
     * The short form always asks for direct login and sets no reminder text, so the default
     * please-log-in toast is shown.
     */
    public static void start(Activity activity, String source) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("EXTRA_SOURCE", source);
        intent.putExtra("EXTRA_DIRECTLY_LOGIN", true);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String source, String remindStr, boolean directly) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("EXTRA_SOURCE", source);
        intent.putExtra("EXTRA_REMIND_STR", remindStr);
        intent.putExtra("EXTRA_DIRECTLY_LOGIN", directly);
        activity.startActivity(intent);
    }

    @Override
    public boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.login_container);
        source = getIntent().getStringExtra("EXTRA_SOURCE");
        EventLogger.logSourceOnly("event_show_login", source);
        setActionBarTitle("");
        // On a fresh start the fragment is added under the tag single_fragment. After a recreation
        // the fragment manager restores it, so it is found by that tag instead of being added a
        // second time.
        if (savedInstanceState == null) {
            fragment = IntroFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "single_fragment").commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag("single_fragment");
        }
        // Passing EXTRA_REMIND_STR at all suppresses the default toast, even when its value is
        // null or empty. Only a non-empty value is shown.
        if (getIntent().hasExtra("EXTRA_REMIND_STR")) {
            String showText = getIntent().getStringExtra("EXTRA_REMIND_STR");
            if (!TextUtils.isEmpty(showText)) {
                showToast(showText);
            }
        } else {
            showToast(getResources().getString(R.string.please_login_at_first));
        }
    }

    private void showToast(String text) {
        // The toast is built on the application context rather than this activity.
        Toast toast = Toast.makeText(MusicApp.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onSignedIn() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment receives every result unfiltered, so it or its helpers must check the
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
