package com.sellenex.my.collection;

import com.sellenex.meilin.R;

/**
 * 待服务: a tab of ServiceOrder, the member's service orders waiting for the service, without a button.
 */
public class ServiceOrderFragment3 extends ServiceOrderListFragment {

    public ServiceOrderFragment3() {
        super(R.layout.fragment_service_order_fragment3, "待服务", false);
    }
}
