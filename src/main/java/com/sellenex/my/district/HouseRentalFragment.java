package com.sellenex.my.district;

import com.sellenex.meilin.R;

/**
 * 租房: the rental listings (type Z); the host's filter picks 出租房 (setRefresh 1, published
 * with tag 1 出租) or 求租房 (2, tag 2 求租).
 */
public class HouseRentalFragment extends HouseAllFragment {

    @Override
    protected String type() {
        return "Z";
    }

    @Override
    protected int layout() {
        return R.layout.fragment_house_rental_fragment;
    }
}
