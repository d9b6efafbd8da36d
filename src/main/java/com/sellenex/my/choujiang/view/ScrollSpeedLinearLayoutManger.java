/*
 * Makes RecyclerView smooth scrolls move at a fixed time per pixel, ignoring displayMetrics, so
 * the speed is the same on every screen density. Each smoothScrollToPosition call builds a new
 * LinearSmoothScroller with that speed and starts it.
 */
package com.sellenex.my.choujiang.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager whose smoothScrollToPosition moves at a set, slower speed (0.3 ms per px).
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Milliseconds per pixel: a 1000 px scroll takes about 300 ms.
     */
    private static final float MILLISECONDS_PER_PX = 0.3f;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_PX;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
