/*
 * Binds the recently played screen to three variables: edit mode, total count and selected count.
 * These set the enabled state, text and icon of the delete and select-all buttons, and whether the
 * bottom bar and divider are shown. Each setter stores its value, sets one dirty bit (0x1 total
 * count, 0x2 edit mode, 0x4 selected count) and requests a rebind. executeBindings then takes and
 * clears the bits under the object lock and updates only the views tied to them. A full rebind
 * (0x8) also sets up the RecyclerView's layout manager and divider decoration.
 */
package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;
import com.zenralix.youtunes.mvvm.bindingadapter.TextViewBindingAdapter2;

public class RecentPlayedBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views looked up by resource id instead of by binding tag; loading_layout lands in slot 6 of
     * the array the constructor reads, and its tag is not cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loading_layout, 6);
    }
    // views
    public final android.widget.Button btnDelete;
    public final android.widget.Button btnSelectAll;
    public final com.zenralix.youtunes.widgets.LoadingLayout loadingLayout;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout layoutBottom;
    private final android.widget.LinearLayout layoutContent;
    private final android.view.View divider;
    // variables
    private boolean editMode;
    private int totalCount;
    private int selectedCount;
    // dirty flag
    private  long dirtyFlags = -1;

    /**
     * mapBindings fills 7 slots: slots 0 to 5 are tagged views whose tags are cleared once picked
     * up, and slot 6 is the id-mapped loading layout. The closing invalidateAll makes the first
     * pass a full one.
     */
    public RecentPlayedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnDelete = (android.widget.Button) bindings[4];
        this.btnDelete.setTag(null);
        this.btnSelectAll = (android.widget.Button) bindings[5];
        this.btnSelectAll.setTag(null);
        this.loadingLayout = (com.zenralix.youtunes.widgets.LoadingLayout) bindings[6];
        this.layoutContent = (android.widget.LinearLayout) bindings[0];
        this.layoutContent.setTag(null);
        this.divider = (android.view.View) bindings[2];
        this.divider.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.layoutBottom = (android.widget.LinearLayout) bindings[3];
        this.layoutBottom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 alone is enough for a full refresh because every mask tested in
                // executeBindings (0xd, 0x9, 0xc, 0xa, 0x8) contains 0x8.
                dirtyFlags = 0x8L;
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
        // Ids 33, 74 and 62 are routed to their setters with an unboxing cast; any other id leaves
        // the binding unchanged and reports false.
        boolean variableSet = true;
        switch (variableId) {
            case 33 :
                setEditMode((boolean) variable);
                break;
            case 74 :
                setTotalCount((int) variable);
                break;
            case 62 :
                setSelectedCount((int) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observed objects (0 passed to super), so no field change
        // can reach this binding.
        return false;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        // Copying and clearing the bits in one locked step means a setter that runs during this
        // pass marks its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int totalCount = this.totalCount;
        boolean editMode = this.editMode;
        int selectedCount = this.selectedCount;

        boolean buttonEnable;
        String btnSelectText;
        Drawable btnLeftDrawable;
        boolean selectAllEnable;

        // 0xd joins total count, selected count and full rebind, the only inputs of the select-all
        // text and the delete button state.
        if((dirtyFlags & 0xdL) != 0) {
            if((dirtyFlags & 0x9L) != 0) {
                selectAllEnable = totalCount > 0;
            }
            else {
                selectAllEnable = false;
            }
            // Equal counts choose the unselect_all string: 5 of 5 gives unselect_all and 3 of 5
            // gives select_all. 0 of 0 also gives unselect_all, while the button stays disabled
            // because totalCount is not above 0.
            boolean isAllSelected = (selectedCount) == (totalCount);
            if((dirtyFlags & 0xdL) != 0) {
                if(isAllSelected) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if(isAllSelected) {
                btnSelectText = btnSelectAll.getResources().getString(R.string.unselect_all);
            }
            else {
                btnSelectText = btnSelectAll.getResources().getString(R.string.select_all);
            }
            if((dirtyFlags & 0xcL) != 0) {
                // At least one selected item enables delete and shows the delete_selector icon;
                // with 0 selected it is disabled and shows button_delete_black.
                buttonEnable = (selectedCount) > (0);
                if((dirtyFlags & 0xcL) != 0) {
                    if(buttonEnable) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                btnLeftDrawable = buttonEnable ? DynamicUtil.getDrawableFromResource(btnDelete, R.drawable.delete_selector)
                        : DynamicUtil.getDrawableFromResource(btnDelete, R.drawable.button_delete_black);
            }
            else {
                btnLeftDrawable = null;
                buttonEnable = false;
            }
        }
        else {
            selectAllEnable = false;
            btnLeftDrawable = null;
            btnSelectText = null;
            buttonEnable = false;
        }
        int editModeVisibility;
        if((dirtyFlags & 0xaL) != 0) {
            if((dirtyFlags & 0xaL) != 0) {
                if(editMode) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Outside edit mode the divider and bottom bar become GONE, so they take no layout
            // space.
            editModeVisibility = editMode ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            editModeVisibility = android.view.View.VISIBLE;
        }
        if((dirtyFlags & 0xcL) != 0) {
            btnDelete.setEnabled(buttonEnable);
            // Width and height of the left icon both come from common_icon_size, with the int cast
            // dropping any fraction of a pixel.
            TextViewBindingAdapter2.setDrawableLeftSize(btnDelete,btnLeftDrawable,(int)btnDelete.getResources().getDimension(R.dimen.common_icon_size),(int)btnDelete.getResources().getDimension(R.dimen.common_icon_size));
        }
        // The select-all button depends only on total count, so a change in selection alone never
        // changes its enabled state.
        if((dirtyFlags & 0x9L) != 0) {
            btnSelectAll.setEnabled(selectAllEnable);
        }
        if((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.btnSelectAll, btnSelectText);
        }
        if((dirtyFlags & 0xaL) != 0) {
            this.divider.setVisibility(editModeVisibility);
            this.layoutBottom.setVisibility(editModeVisibility);
        }
        // This runs only on a full rebind, so a count or mode change never recreates the layout
        // manager or adds another decoration.
        if((dirtyFlags & 0x8L) != 0) {
            RecyclerViewBindingAdapter.setHasFixedSize(this.recyclerView,true);
            RecyclerViewBindingAdapter.setLayoutManagerAndDecoration(this.recyclerView,RecyclerViewHelper.linearLayoutManager(getRoot().getContext(),android.support.v7.widget.LinearLayoutManager.VERTICAL),RecyclerViewHelper.listItemDividerDecoration(getRoot().getContext(),false,true));
        }
    }

    /**
     * The root's tag must match this layout's tag string; any other tag, or none, throws a
     * RuntimeException that quotes the tag.
     */
    public static RecentPlayedBinding bind(View root, android.databinding.DataBindingComponent component) {
        if (!"layout/recent_played_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new RecentPlayedBinding(component, root);
    }

}
