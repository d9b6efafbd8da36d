/*
 * Turns a downward drag that starts while the wrapped view is at its top into a zoom.
 * onInterceptTouchEvent takes over the gesture once isReadyForPull holds and the finger has moved
 * down. onTouchEvent then stretches mHeaderView and reports the pull until release restores the
 * height. Subclasses build the scrolling view in createRootView and set mHeaderView themselves.
 */
package com.sellenex.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A container around a scrolling view T with a header on top. When T is scrolled to its top and
 * the user drags further down, the pull is reported (onPullZooming with the negative pull distance
 * in px, then onPullZoomEnd on release) and, if zooming is enabled, the header grows with it.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();

        void onRefresh();

        void onLoad();
    }

    protected T mRootView;
    protected View mHeaderView;
    private boolean mZoomEnabled = true;
    private OnPullZoomListener mListener;
    /**
     * Y of the last ACTION_DOWN; the pull distance is measured from where the finger first
     * touched, not from where pulling began.
     */
    private float mStartY = -1;
    private boolean mPulling;
    private int mHeaderHeight;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // createRootView runs before the subclass's own field initializers. A subclass may assign
        // its fields there only if those fields have no initializer, as PullToZoomScrollView's
        // containers do.
        mRootView = createRootView(context);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context);

    /** True when T cannot scroll further up. */
    protected abstract boolean isReadyForPull();

    public T getPullRootView() {
        return mRootView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mPulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull() && ev.getY() - mStartY > 0) {
            // The gesture is intercepted only on a downward move while the view is at its top;
            // upward moves and moves in mid-list stay with the child so it scrolls normally.
            mPulling = true;
            mHeaderHeight = mHeaderView != null ? mHeaderView.getHeight() : 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // The pull is clamped at 0 and the header grows by half of it: a 300 px drag
                    // on a 400 px header sets 550 px, and the listener gets -300.
                    int distance = (int) Math.max(0, ev.getY() - mStartY);
                    if (mZoomEnabled && mHeaderView != null) {
                        mHeaderView.getLayoutParams().height = mHeaderHeight + distance / 2;
                        mHeaderView.requestLayout();
                    }
                    if (mListener != null) {
                        mListener.onPullZooming(-distance);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (mZoomEnabled && mHeaderView != null) {
                        // Release or cancel puts back the height saved at pull start in one step,
                        // without animation.
                        mHeaderView.getLayoutParams().height = mHeaderHeight;
                        mHeaderView.requestLayout();
                    }
                    if (mListener != null) {
                        mListener.onPullZoomEnd();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
