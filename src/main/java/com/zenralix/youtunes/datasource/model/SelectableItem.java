/*
 * Wraps any item together with an observable selection flag for Android data binding.
 * setIsSelected notifies listeners when the flag changes, while setItem does not, so bound views
 * refresh only on selection changes.
 */
package com.zenralix.youtunes.datasource.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.Observable;

import com.zenralix.youtunes.utility.EscapeProguard;

public class SelectableItem<T> extends BaseObservable implements EscapeProguard {
    private T item;
    private boolean isSelected = false;
    private Observable.OnPropertyChangedCallback mOnPropertyChangedCallback;

    public SelectableItem(T item) {
        this.item = item;
    }

    public SelectableItem(T item, boolean isSelected) {
        this.item = item;
        this.isSelected = isSelected;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // data-binding id of the isSelected property
        notifyPropertyChanged(39);
    }

    @Bindable
    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Keeps at most one callback registered through this method: the previous one is removed
     * before the new one is added, and passing null simply unregisters. Callbacks added directly
     * with addOnPropertyChangedCallback are not tracked here.
     */
    public void setOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (mOnPropertyChangedCallback != null) {
            removeOnPropertyChangedCallback(mOnPropertyChangedCallback);
        }
        mOnPropertyChangedCallback = callback;
        if (mOnPropertyChangedCallback != null) {
            addOnPropertyChangedCallback(mOnPropertyChangedCallback);
        }
    }
}
