/*
 * Snaps a horizontal RecyclerView so that the item nearest the start edge lines up with it.
 * findSnapView picks that child, and calculateDistanceToFinalSnap returns how far to scroll to
 * align it. Both measure with the same horizontal OrientationHelper, built on first use. A layout
 * manager that cannot scroll horizontally gets the parent's centring choice of snap view and a
 * zero distance.
 */
package com.sellenex.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal list so that the nearest item lines up with the list's start edge
 * (LinearSnapHelper centres it instead).
 */
public class StartSnapHelper extends LinearSnapHelper {
    private OrientationHelper mHorizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHelper(layoutManager);
            // This is the distance from the item's decorated start (margins and decorations
            // included) to the padded start edge; e.g. a start at 40 px with 16 px padding gives
            // dx 24. Vertical lists keep [0, 0].
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = getHelper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        // Linear scan of the attached children; with none, null is returned and no snap happens,
        // and on a tie the earlier child wins.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // Created once and reused by both overrides.
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
