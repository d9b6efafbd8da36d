package com.sellenex.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with extra space (in px) between letters, e.g. for a door code.
 */
public class LetterSpacingTextView extends TextView {
    private float mSpacing;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Spacing in px; applied as letter spacing in ems of the current text size. */
    public void setSpacing(float spacing) {
        mSpacing = spacing;
        setLetterSpacing(mSpacing / getTextSize());
    }
}
