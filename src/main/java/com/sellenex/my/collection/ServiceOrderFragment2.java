package com.sellenex.my.collection;

import com.sellenex.meilin.R;

/**
 * 待付款: a tab of ServiceOrder, the member's unpaid service orders, each with its button to pay.
 */
public class ServiceOrderFragment2 extends ServiceOrderListFragment {

    public ServiceOrderFragment2() {
        super(R.layout.fragment_service_order_fragment2, "待付款", true);
    }
}
