/*
 * Activity that hosts one fragment inside the fragment_container layout and mirrors the toolbar
 * title and subtitle into its own text views. Subclasses supply the fragment and the title. On a
 * fresh start, onCreate adds the fragment under the tag single_fragment. After recreation it looks
 * the fragment up by that tag, so the restored instance is reused rather than added a second time.
 */
package com.zenralix.youtunes.ui.base;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.FragmentContainerBinding;

public abstract class LBEContainerActivity extends LBEActivity {

    private FragmentContainerBinding binding;
    private Fragment containerFragment;

    protected abstract Fragment createFragment();

    protected abstract String getTitleText();

    public boolean isTransparent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_container);
        binding.setTransparent(isTransparent());

        // Set up the toolbar.
        setSupportActionBar(binding.toolbar);

        // Show the Up button in the action bar.
        setActionBarTitle(getTitleText());

        if (savedInstanceState == null) {
            containerFragment = createFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, containerFragment, "single_fragment")
                    .commit();
        } else {
            containerFragment = getSupportFragmentManager().findFragmentByTag("single_fragment");
        }
    }

    public Fragment getContainerFragment() {
        return containerFragment;
    }

    @Override
    public void setActionBarTitle(String title) {
        super.setActionBarTitle(title);
        binding.titleView.setText(title);
    }

    @Override
    public void setActionBarSubtitle(String title) {
        // Does not call the parent, so the subtitle appears only in subtitleView, which is hidden
        // for null or empty text.
        binding.subtitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        binding.subtitleView.setText(title);
    }
}
