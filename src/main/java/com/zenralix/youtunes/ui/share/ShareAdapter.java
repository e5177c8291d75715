/*
 * Binds share-target rows. Tapping a row's cover image completes the shared ShareParams.Builder
 * with that row's ShareItem and passes the result to ShareHelper.shareContent. setBuilder must be
 * called before any tap.
 */
package com.zenralix.youtunes.ui.share;

import android.view.View;

import com.zenralix.youtunes.databinding.ShareChooseAppItemBinding;
import com.zenralix.youtunes.ui.adapter.base.BindingAdapter2;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;

import java.util.List;

public class ShareAdapter<D> extends BindingAdapter2 {

    /**
     * One builder serves all rows; each tap overwrites its item, so the params reflect the most
     * recent tap.
     */
    private ShareParams.Builder builder = null;

    public ShareAdapter(int layoutId, int bindingVar, List data) {
        super(layoutId, bindingVar, data);
    }

    @Override
    public void bind(BindingViewHolder holder, final int position) {
        super.bind(holder, position);

        ShareChooseAppItemBinding itemBinding = (ShareChooseAppItemBinding)holder.getBinding();

        View view = itemBinding.coverImage;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by position at tap time and cast, so the adapter's data
                // must hold ShareItem objects.
                Object data = getItem(position);
                ShareItem shareItem = (ShareItem)data;
                builder.setItem(shareItem);
                ShareParams params = builder.build();
                ShareHelper.shareContent(params);
            }
        });
    }

    public void setBuilder(ShareParams.Builder builder) {
        this.builder = builder;
    }
}
