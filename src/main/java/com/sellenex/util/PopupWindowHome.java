package com.sellenex.util;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The home screen's popup. Fragment1 only declares a field of this type.
 */
public class PopupWindowHome extends PopupWindow {

    public PopupWindowHome(Context context) {
        super(context);
    }
}
