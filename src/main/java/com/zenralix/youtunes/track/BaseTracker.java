/*
 * Keeps the Context passed at construction for subclasses to use.
 */
package com.zenralix.youtunes.track;

import android.content.Context;

public abstract class BaseTracker {
     protected Context context;

    public BaseTracker(Context context)  {
        this.context = context;
    }

}
