/*
 * Builds the about screen as a list with one privacy-policy row, using the shared binding adapter.
 * onCreateView inflates the layout, fills the item list and hands it to AboutItemAdapter. The
 * adapter's bind attaches a click handler to row 0 only. That handler opens the policy URL in an
 * external viewer and falls back to PolicyActivity's in-app page if starting the viewer throws.
 */
package com.zenralix.youtunes.ui.settings.about;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.AboutBinding;
import com.zenralix.youtunes.databinding.AboutItemBinding;
import com.zenralix.youtunes.ui.adapter.base.BindingAdapter2;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.base.NetworkAwareFragment;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends NetworkAwareFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied; the binding
        // is attached to the inflated view afterwards.
        View view = inflater.inflate(R.layout.about, null);
        AboutBinding binding = DataBindingUtil.bind(view);
        List<AboutItem> items = new ArrayList<>();

        AboutItem privacyPolicy = new AboutItem();
        privacyPolicy.setText(getString(R.string.privacy_policy));
        items.add(privacyPolicy);

        // 1 is the data binding variable id of the item layout
        AboutItemAdapter adapter = new AboutItemAdapter(R.layout.about_item, 1, items);
        binding.recyclerView.setAdapter(adapter);

        return view;
    }

    public class AboutItemAdapter extends BindingAdapter2 {
        public AboutItemAdapter(int layoutId, int bindingVar, List data) {
            super(layoutId, bindingVar, data);
        }

        @Override
        public void bind(BindingViewHolder holder, final int position) {
            super.bind(holder, position);
            AboutItemBinding itemBinding = (AboutItemBinding) holder.getBinding();
            // Only position 0 gets a listener, which matches the privacy-policy item added first
            // in onCreateView; inserting an item before it would change which row opens the
            // policy.
            if (position == 0) {
                itemBinding.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Uses the privacy.url system property when it is set, otherwise the
                            // built-in default address.
                            String url = System.getProperty("privacy.url", "http://cdn.player.example/static/privacy_policy_en.html");
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Any exception from parsing or starting the view intent lands here,
                            // and the policy is shown inside the app instead.
                            getActivity().startActivity(new Intent(getActivity(), PolicyActivity.class));
                        }
                    }
                });
            }
        }
    }

    /**
     * Row model for the about list; text stays null until setText is called.
     */
    public static class AboutItem {
        private String text = null;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
