/*
 * Finds child views either directly or through a per-view cache kept in the view's tag.
 */
package com.sellenex.banner;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
    public static <T extends View> T hold(View view, int viewId) {
        // The tag must be unused or already this SparseArray, or the cast fails. A null lookup is
        // not remembered, so it is searched again.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        return (T) childView;
    }

    public static <T extends View> T find(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

}
