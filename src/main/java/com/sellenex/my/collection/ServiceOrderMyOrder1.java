package com.sellenex.my.collection;

import com.sellenex.meilin.R;

/**
 * 全部: a tab of ServiceOrder, all the member's service orders, without a button.
 */
public class ServiceOrderMyOrder1 extends ServiceOrderListFragment {

    public ServiceOrderMyOrder1() {
        super(R.layout.fragment_service_order_my_order1, "", false);
    }
}
