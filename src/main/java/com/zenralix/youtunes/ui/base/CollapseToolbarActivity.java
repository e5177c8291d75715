/*
 * LBEActivity subclass that adds no behaviour; onCreate only defers to its parent.
 */
package com.zenralix.youtunes.ui.base;

import android.os.Bundle;

public class CollapseToolbarActivity extends LBEActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
