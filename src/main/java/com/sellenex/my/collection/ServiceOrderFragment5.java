package com.sellenex.my.collection;

import com.sellenex.meilin.R;

/**
 * 已完成: a tab of ServiceOrder, the member's finished service orders, each with its button to delete.
 */
public class ServiceOrderFragment5 extends ServiceOrderListFragment {

    public ServiceOrderFragment5() {
        super(R.layout.fragment_service_order_fragment5, "已完成", true);
    }
}
