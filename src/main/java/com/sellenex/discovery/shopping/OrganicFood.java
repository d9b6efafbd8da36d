/*
 * Shows the goods of the one type named by the sign extra, with a cart count beside them. onCreate
 * sets the title from sign, opens the cart dao and sends shop/goods_list; the handler then
 * replaces mList with the parsed IntegralMallBean rows. The count view and the dao are static so
 * the public showCartCount can refresh the count without an activity reference. onResume rereads
 * the count and onDestroy releases both.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.OrganicFoodsAdapter;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A goods list of one kind, given by the extra "sign" (free / buy / organic / import / area):
 * each row adds to the local cart, whose count shows in car_count; the count opens the cart.
 * Server: shop/goods_list with goods_type = sign, reply -201 (IntegralMallBean).
 */
public class OrganicFood extends Activity {

    /** The cart count; OrganicFoodsAdapter flies its add animation to it. */
    public static TextView car_count;
    /**
     * Static, like car_count; showCartCount needs both and does nothing while either is null.
     */
    private static ShopCartDao shopCartDao;

    private final List<IntegralMallBean.ReturnDataBean> mList = new ArrayList<>();
    private OrganicFoodsAdapter mAdapter;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -201) {
                JSONObject json = (JSONObject) msg.obj;
                // On a failed state the current rows stay and return_data is shown as the error.
                if (json.optInt("state") == 1) {
                    mList.clear();
                    mList.addAll(new Gson().fromJson(json.toString(), IntegralMallBean.class).getReturn_data());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Futil.showErrorMessage(OrganicFood.this, json.optString("return_data"));
                }
            }
        }
    };

    /** Shows the number of goods in the local cart. */
    public static void showCartCount() {
        // Both are null before any onCreate and after onDestroy, so a call at those times does
        // nothing.
        if (car_count == null || shopCartDao == null) {
            return;
        }
        car_count.setText(String.valueOf(shopCartDao.count()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity whose view is still held clears the statics. If a newer instance has
        // already replaced car_count, its references are left alone.
        if (car_count != null && car_count == findViewById(R.id.car_count)) {
            car_count = null;
            shopCartDao = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organic_food);
        String sign = getIntent().getStringExtra("sign");
        ((TextView) findViewById(R.id.title)).setText(title(sign));
        shopCartDao = new ShopCartDao(this);
        car_count = (TextView) findViewById(R.id.car_count);
        car_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrganicFood.this, ShoppingCartYes.class));
            }
        });
        // The adapter shares mList and the same dao the count reads.
        mAdapter = new OrganicFoodsAdapter(this, mList, mHandler, shopCartDao);
        ((ListView) findViewById(R.id.lv_goods)).setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "goods_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // goods_type is the raw sign, the same value that chose the title.
        map.put("goods_type", sign);
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -201);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Goods may have been added, or the cart emptied, in another screen, so the count is
        // reread each time the screen returns.
        showCartCount();
    }

    private static String title(String sign) {
        switch (sign) {
            case "free":
                return "免费领";
            case "buy":
                return "抢购";
            case "organic":
                return "有机食品";
            case "import":
                return "进口商品";
            default:
                // Any other sign, area included, gets this title.
                return "地方特产";
        }
    }
}
