package com.sellenex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * The loading dialog: a spinner over a short text ("加载中..." unless setDText changes it).
 */
public class MyDialog extends Dialog {
    private final TextView mText;

    public MyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.views_my_dialog);
        mText = (TextView) findViewById(R.id.dialog_text);
    }

    public void setDText(String text) {
        mText.setText(text);
    }
}
