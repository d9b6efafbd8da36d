// Stand-in for FlycoBanner (com.flyco.banner, not served by any registry): a BaseBanner with one
// indicator dot per item in its bottom bar; the selected dot is white and plays the select
// animation.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

/**
 * A bar of indicator dots, one per item, built by onSourceChanged (which BaseBanner.setSource
 * calls before it sets the adapter) and recoloured by onPageChanged on each page selection. The
 * select animation class is instantiated anew through its no-argument constructor for every
 * selected page.
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    private final LinearLayout mIndicators;
    private Class<? extends BaseAnimator> mSelectAnimClass;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mIndicators = new LinearLayout(context);
        mBottomBar.addView(mIndicators);
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return (T) this;
    }

    @Override
    protected void onSourceChanged() {
        mIndicators.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size;
            mIndicators.addView(dot, params);
        }
    }

    @Override
    protected void onPageChanged(int position) {
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mIndicators.getChildAt(i).setBackground(circle);
        }
        if (mSelectAnimClass != null && position < mIndicators.getChildCount()) {
            try {
                mSelectAnimClass.newInstance().play(mIndicators.getChildAt(position));
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
