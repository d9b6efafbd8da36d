package com.sellenex.util;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(AppcationUtils.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
