/*
 * Shows the FAQ in a WebViewFragment. The base URL comes from the faq.url system property, or the
 * default, with the device language appended in lowercase; for example, a German locale appends
 * "de".
 */
package com.zenralix.youtunes.ui.settings;

import android.support.v4.app.Fragment;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.ui.base.LBEContainerActivity;
import com.zenralix.youtunes.ui.base.WebViewFragment;

import java.util.Locale;

public class FaqActivity extends LBEContainerActivity {
    @Override
    protected Fragment createFragment() {
        return WebViewFragment.newInstance(System.getProperty("faq.url", "http://cdn.faqhost.example/static/faq.html?l=") + Locale.getDefault().getLanguage().toLowerCase(), true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.faq);
    }
}
