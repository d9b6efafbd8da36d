package com.sellenex.util;

import android.content.Context;
import android.text.Spannable;

/**
 * Turns text into a Spannable for comment display. The app ships no emoji pictures, so the text
 * is kept as written (emoji codes show as text).
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
