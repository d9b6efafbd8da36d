/*
 * Builds one PingBean per product of the order passed as "shopList", each starting at 5 stars and
 * empty text, and lists them in PingAdapter. Submit reads those beans into indexed comments fields
 * and sends shop/order_comment; the reply's return_data is shown, and the screen closes only when
 * state is 1.
 */
package com.sellenex.my.collection.pingjiaactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.PingAdapter;
import com.sellenex.bean.PingBean;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评价 (CommodityOrderFragment6, tab 待评价): rate each of the order's goods with stars and words
 * in PingAdapter, then submit. Server: shop/order_comment, reply -204.
 */
public class EvaluateActivity extends Activity {

    /**
     * Shared with PingAdapter; submit reads ratings and text only from these beans.
     */
    private final List<PingBean> mList = new ArrayList<>();
    private OrderListBean.ReturnDataBean shopList;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -204) {
                JSONObject json = (JSONObject) msg.obj;
                Futil.showErrorMessage(EvaluateActivity.this, json.optString("return_data"));
                // On failure the screen stays open so the member can submit again.
                if (json.optInt("state") == 1) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_activity);
        shopList = getIntent().getParcelableExtra("shopList");
        ((TextView) findViewById(R.id.tv_shoplist)).setText(shopList.getGorder_id());
        for (OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean goods : shopList.getProduct_info().getProduct_list()) {
            PingBean ping = new PingBean();
            ping.setGoods_id(goods.getGoods_id());
            ping.setGoods_images(goods.getGoods_thumb());
            // Goods left unrated are sent as 5 stars with empty content.
            ping.setRating(5);
            ping.setPing("");
            mList.add(ping);
        }
        ((ListView) findViewById(R.id.lv_ping)).setAdapter(new PingAdapter(mList, this));
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "shop", "order_comment");
                map.put("user_id", SharedPreUtils.getString("member_id", "", EvaluateActivity.this));
                map.put("session_key", SharedPreUtils.getString("session_key", "", EvaluateActivity.this));
                // order_id is the same gorder_id shown at the top.
                map.put("order_id", shopList.getGorder_id());
                // Indexes follow the product list, e.g. two goods give comments[0][goods_id],
                // [rating], [content] and the same three under comments[1].
                for (int i = 0; i < mList.size(); i++) {
                    map.put("comments[" + i + "][goods_id]", mList.get(i).getGoods_id());
                    map.put("comments[" + i + "][rating]", String.valueOf(mList.get(i).getRating()));
                    map.put("comments[" + i + "][content]", mList.get(i).getPing());
                }
                Futil.xutils("https://shop-api.example:9098/", map, mHandler, -204);
            }
        });
    }
}
