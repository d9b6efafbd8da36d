package com.sellenex.my.district;

import com.sellenex.meilin.R;

/**
 * 二手房: the second-hand listings (type S). The host's filter sends the same number as the
 * publish sheet's tag: 买房 (setRefresh 1) shows the houses for sale (tag 1 卖房), 卖房 (2) shows
 * the wanted-to-buy posts (tag 2 买房).
 */
public class HouseSecondHandFragment extends HouseAllFragment {

    @Override
    protected String type() {
        return "S";
    }

    @Override
    protected int layout() {
        return R.layout.fragment_house_second_hand_fragment;
    }
}
