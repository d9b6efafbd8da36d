package com.sellenex.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change with the scrolled fraction (0 at the top, 1 at the
 * bottom), so the screen can fade its title bar.
 */
public class ChageBgScrollView extends ScrollView {

    public interface ChageListenr {
        void onChage(int scrollX, int scrollY, int oldScrollX, int oldScrollY, float scale);
    }

    private ChageListenr mListener;

    public ChageBgScrollView(Context context) {
        super(context);
    }

    public ChageBgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChageListenr(ChageListenr listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            int range = getChildCount() > 0 ? getChildAt(0).getHeight() - getHeight() : 0;
            float scale = range > 0 ? Math.min(1f, t / (float) range) : 0f;
            mListener.onChage(l, t, oldl, oldt, scale);
        }
    }
}
