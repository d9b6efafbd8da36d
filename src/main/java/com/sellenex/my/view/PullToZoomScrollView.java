/*
 * Supplies the ScrollView for PullToZoomBase. Inside it a vertical column holds a header slot
 * above a content slot, and setHeaderView both fills the top slot and registers the view as the
 * one that zooms.
 */
package com.sellenex.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * PullToZoomBase over a ScrollView holding the header view above the content view.
 */
public class PullToZoomScrollView extends PullToZoomBase<ScrollView> {
    private FrameLayout mHeaderContainer;
    private FrameLayout mContentContainer;

    public PullToZoomScrollView(Context context) {
        this(context, null);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRootView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        // A ScrollView takes only one direct child, so the two slots sit in a column that is that
        // child.
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer = new FrameLayout(context);
        column.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(mContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(column);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        // A scroll offset of 0 means the content is at its top, the only state in which a downward
        // drag becomes a zoom.
        return mRootView.getScrollY() == 0;
    }

    public void setHeaderView(View headerView) {
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(headerView);
        // The base class resizes mHeaderView; without this assignment pulls are still reported but
        // nothing grows.
        mHeaderView = headerView;
    }

    public void setScrollContentView(View contentView) {
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentView);
    }
}
