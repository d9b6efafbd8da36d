/*
 * Puts a ViewPager in a full-width, content-high popup; each inner list becomes a three-column
 * GridView, built when the pager asks for its page and removed when that page leaves. Focusable
 * plus outside-touchable with a background lets Back or an outside tap close it.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sellenex.adapter.PopupWindowHomeAdapter;
import com.sellenex.bean.bean.RecomFreinds;

import java.util.List;

/**
 * The home screen's popup of recommended neighbours (Fragment1's mMData): one page of up to six
 * avatars per list, each page a grid on PopupWindowHomeAdapter. A tap outside closes it.
 */
public class PopupWindowHome extends PopupWindow {

    public PopupWindowHome(final Context context, final List<List<RecomFreinds>> pages) {
        super(context);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per inner list; an empty outer list gives an empty pager.
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The grid returned by instantiateItem is itself the page key, so identity is the
                // test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView grid = new GridView(context);
                // Three columns, so six avatars fill two rows.
                grid.setNumColumns(3);
                grid.setAdapter(new PopupWindowHomeAdapter(context, pages.get(position)));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background, even an empty one, before outside taps and Back dismiss
        // it on older Android releases.
        setBackgroundDrawable(new ColorDrawable());
    }
}
