/*
 * Each call returns a new, unshown MyDialog in the circularDialog theme.
 */
package com.sellenex.view;

import android.content.Context;

import com.sellenex.meilin.R;

/**
 * Creates the app's loading dialog.
 */
public class DialogUtils {

    public static MyDialog GetDialog(Context context) {
        return new MyDialog(context, R.style.circularDialog);
    }
}
