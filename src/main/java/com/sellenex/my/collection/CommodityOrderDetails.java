/*
 * Fills the screen once in onCreate from the order passed as the parcelable "data" extra; nothing
 * is fetched. The goods reuse ShopingListAdapter over the order's product_list in a vertical
 * RecyclerView.
 */
package com.sellenex.my.collection;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sellenex.adapter.ShopingListAdapter;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;

/**
 * 订单详情, opened by a row tap in the goods-order lists (CommodityOrderFragment2 / 21 / 6) with
 * the row's order as "data": its number, state, shop, goods (as the row lists them) and amounts.
 */
public class CommodityOrderDetails extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_order_details);
        // Callers must pass the order under "data"; every view below is read from it.
        OrderListBean.ReturnDataBean data = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.tv_order_id)).setText("订单号:" + data.getGorder_id());
        ((TextView) findViewById(R.id.tv_order_status)).setText(data.getOrder_status());
        ((TextView) findViewById(R.id.tv_seller_name)).setText(data.getSeller_name());
        RecyclerView goods = (RecyclerView) findViewById(R.id.rv_goods);
        goods.setLayoutManager(new LinearLayoutManager(this));
        // The fee line below joins total_nums, courier_fee and discount_fee, e.g. 2 goods, fee 5
        // and discount 0 give "共2件商品 运费:¥5 优惠:¥0".
        goods.setAdapter(new ShopingListAdapter(data.getProduct_info().getProduct_list(), this));
        ((TextView) findViewById(R.id.tv_fees)).setText("共" + data.getProduct_info().getTotal_nums() + "件商品 运费:¥"
                + data.getCourier_fee() + " 优惠:¥" + data.getDiscount_fee());
        ((TextView) findViewById(R.id.tv_total)).setText("合计:¥" + data.getTotal_price());
    }
}
