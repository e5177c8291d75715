/*
 * Binds a SectionTitle row by setting its title text, and for one section code it also shows an
 * icon that runs the click listener passed in by the caller.
 */
package com.zenralix.youtunes.ui.search.result;

import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.databinding.SearchResultSectionTitleBinding;
import com.zenralix.youtunes.datasource.model.SectionTitle;
import com.zenralix.youtunes.ui.adapter.base.BindingViewHolder;
import com.zenralix.youtunes.ui.adapter.base.ItemBinder;

public class SectionTitleBinder  extends ItemBinder<SectionTitle, SearchResultSectionTitleBinding>{
    private View.OnClickListener clickListener;
    public SectionTitleBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_result_section_title;
    }

    @Override
    protected int getVariableId() {
        return 71;
    }

    @Override
    protected void bindItem(BindingViewHolder<SearchResultSectionTitleBinding> viewHolder, SectionTitle sectionTitle) {
        // Only section code 20002 turns on the expanded state and the icon listener; every other
        // code gets neither.
        boolean isShowIcon = sectionTitle.getSection() == 20002;
        // The expanded flag is set before the base bind runs.
        viewHolder.getBinding().setExpanded(isShowIcon);
        super.bindItem(viewHolder, sectionTitle);
        viewHolder.getBinding().titleText.setText(sectionTitle.getTitle());
        // Passing null for the other sections clears any listener left on a recycled row by an
        // earlier bind.
        viewHolder.getBinding().iconView.setOnClickListener(isShowIcon ? clickListener : null);
    }


}
