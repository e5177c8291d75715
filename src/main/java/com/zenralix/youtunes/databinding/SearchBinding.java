/*
 * Binds the search bar layout, which has no bound variables: setVariable accepts no id, and the
 * only dirty bit, 0x1, comes from invalidateAll. The pass it triggers gives the search field a
 * left search icon sized to common_icon_size. The clear button and content area are mapped by id
 * and exposed as fields.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.DrawableBindingAdapter;

public class SearchBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * btn_clear and search_content_layout are found by id at slots 2 and 3 and keep their tags,
     * unlike the tagged root and search field.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_clear, 2);
        sViewsWithIds.put(R.id.search_content_layout, 3);
    }
    // views
    public final android.widget.ImageButton btnClear;
    public final com.zenralix.youtunes.widgets.AutoCompleteTextViewEx etSearch;
    public final android.widget.FrameLayout searchContentLayout;
    private final android.widget.LinearLayout layoutRoot;
    // dirty flag
    private  long dirtyFlags = -1;

    public SearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnClear = (android.widget.ImageButton) bindings[2];
        this.etSearch = (com.zenralix.youtunes.widgets.AutoCompleteTextViewEx) bindings[1];
        this.etSearch.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.searchContentLayout = (android.widget.FrameLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as not set, since this layout has no variables.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only invalidateAll sets bit 0x1, so the icon is applied at construction and again on any
        // later invalidateAll.
        if((dirtyFlags & 0x1L) != 0) {
            DrawableBindingAdapter.setSearchBoxDrawableLeft(this.etSearch, DynamicUtil.getDrawableFromResource(etSearch,R.drawable.ic_search_24dp), (int)etSearch.getResources().getDimension(R.dimen.common_icon_size));
        }
    }

    /**
     * Throws a RuntimeException quoting the tag when the root does not carry the search layout's
     * tag.
     */
    public static SearchBinding bind(View root, android.databinding.DataBindingComponent component) {
        if (!"layout/search_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SearchBinding(component, root);
    }

}
