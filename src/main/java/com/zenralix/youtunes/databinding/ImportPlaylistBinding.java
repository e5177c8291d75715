package com.zenralix.youtunes.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewBindingAdapter;
import com.zenralix.youtunes.mvvm.bindingadapter.RecyclerViewHelper;

/**
 * Binds the YouTube playlist import dialog: a title, a select-all toggle with the "selected /
 * total" counter, the playlist list, and cancel and ok buttons.
 */
public class ImportPlaylistBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final LinearLayout rootLayout;
    public final TextView counterText;
    public final RecyclerView playlists;
    public final TextView titleText;
    public final AppCompatCheckBox toggle;
    public final Button cancel;
    public final Button ok;
    private int selectionCounter;
    private int totalCounter;
    // Bit 1 marks selectionCounter changed, bit 2 totalCounter, bit 4 a full rebind.
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.toggle, 4);
        viewIdMap.put(R.id.btn_cancel, 5);
        viewIdMap.put(R.id.btn_ok, 6);
    }

    public ImportPlaylistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.counterText = (TextView) bindings[1];
        this.counterText.setTag(null);
        this.playlists = (RecyclerView) bindings[2];
        this.playlists.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.toggle = (AppCompatCheckBox) bindings[4];
        this.cancel = (Button) bindings[5];
        this.ok = (Button) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public static ImportPlaylistBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/import_youtube_playlist_0".equals(view.getTag())) {
            return new ImportPlaylistBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 62:
                setSelectionCounter((Integer) variable);
                return true;
            case 74:
                setTotalCounter((Integer) variable);
                return true;
            default:
                return false;
        }
    }

    public void setSelectionCounter(int selectionCounter) {
        this.selectionCounter = selectionCounter;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    public void setTotalCounter(int totalCounter) {
        this.totalCounter = totalCounter;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 7) != 0) {
            // For example 3 of 5 selected reads "3/5".
            TextViewBindingAdapter.setText(this.counterText, this.selectionCounter + "/" + this.totalCounter);
        }
        if ((dirtyFlags & 4) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.playlists, RecyclerViewHelper.linearLayoutManager(getRoot().getContext(), 1));
        }
    }
}
