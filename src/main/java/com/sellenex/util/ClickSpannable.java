package com.sellenex.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text span (blue, not underlined) that forwards the click to a View.OnClickListener.
 */
public class ClickSpannable extends ClickableSpan {
    private final View.OnClickListener mListener;

    public ClickSpannable(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.rgb(0x4a, 0x6e, 0xa9));
        ds.setUnderlineText(false);
    }
}
