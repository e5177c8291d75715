/*
 * AlertDialog whose content layout is chosen in onCreate from type: 1 selects the single layout, 2
 * the multi layout, and any other value sets no layout. setType must therefore run before the
 * dialog is first shown. The text and button setters look views up in that layout, so they work
 * only after onCreate has run; before then findViewById finds nothing and they fail.
 */
package com.zenralix.youtunes.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenralix.free.music.R;

public class OptionDialog extends AlertDialog {


    public static int typeSingle = 1;
    public static int typeMulti = 2;

    private int type = 0;


    public OptionDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (type == typeSingle) {
            setContentView(R.layout.settings_alert_single_dialog);
        } else if(type == typeMulti) {
            setContentView(R.layout.settings_alert_multi_dialog);
        }
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.Positive_Btn);
        btn.setText(text);
        btn.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.Negative_Btn);
        btn.setText(text);
        btn.setOnClickListener(listener);
    }

    public void setContentText(String text) {
        TextView textView = (TextView) findViewById(R.id.content);
        textView.setText(text);
    }

    public void setTitleText(String text) {
        // The title view is looked up by an id from another package's R class rather than this
        // app's.
        TextView textView = (TextView) findViewById(com.facebook.ads.R.id.title);
        textView.setText(text);
    }
}
