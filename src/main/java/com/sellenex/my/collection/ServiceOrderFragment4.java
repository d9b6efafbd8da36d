package com.sellenex.my.collection;

import com.sellenex.meilin.R;

/**
 * 待评价: a tab of ServiceOrder, the member's service orders waiting for a rating, without a button.
 */
public class ServiceOrderFragment4 extends ServiceOrderListFragment {

    public ServiceOrderFragment4() {
        super(R.layout.fragment_service_order_fragment4, "待评价", false);
    }
}
