/*
 * Decides for each gesture whether to take it. DOWN records the start point, and MOVE compares
 * travel on both axes. Once a drag proves horizontal, the layout stops intercepting until the next
 * DOWN, UP or CANCEL. Otherwise the SwipeRefreshLayout logic decides.
 */
package com.sellenex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that leaves mostly-horizontal drags to its children (banners, pagers), so
 * only a vertical pull starts a refresh.
 */
public class GestureSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontal;

    public GestureSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public GestureSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Latched: later vertical movement in the same gesture can no longer start a
                // refresh.
                if (mHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // A drag counts as horizontal when it goes further than the touch slop along x and
                // further along x than along y; e.g. slop 8, dx 30 and dy 10 leave the drag to the
                // child.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that the next gesture starts undecided.
                mHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
