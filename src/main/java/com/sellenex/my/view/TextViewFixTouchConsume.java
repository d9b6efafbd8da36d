/*
 * Routes each touch by what lies under the finger. Over a ClickableSpan the view keeps the gesture
 * and fires the span on ACTION_UP; elsewhere it returns false so the touch goes to its parent.
 * Text that is not Spannable, or not yet laid out, gets normal TextView handling.
 */
package com.sellenex.my.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose clickable spans take their own taps, while a tap elsewhere in the text goes on
 * to the parent (the list row) instead of being consumed.
 */
public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrlText(Spannable text, BufferType type) {
        setText(text, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spannable && getLayout() != null) {
            Layout layout = getLayout();
            // The touch point is turned into layout coordinates by removing padding and adding
            // scroll, then into a character offset.
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = ((Spannable) text).getSpans(offset, offset, ClickableSpan.class);
            // Returning false, even on ACTION_DOWN, means this view gets no further events of that
            // gesture.
            if (spans.length == 0) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                spans[0].onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
