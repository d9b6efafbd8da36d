/*
 * Lists the hot goods from the server and keeps a cart badge in step with the local cart. The
 * badge view and the DAO sit in static fields, so showCartCount() can be called with no reference
 * to this activity. onCreate sets those fields, onResume refreshes the badge and onDestroy clears
 * them. The adapter gets the list, the handler and the same DAO, so the rows it adds land in the
 * cart this screen counts.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ShoppingCartYes;
import com.sellenex.discovery.shopping.shangchengxiangqing.bean.HotMoreFoodsAdapter;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热门商品 (the home page's "more" on the hot goods): the hot goods list, each row adding to the
 * local cart, whose count shows in car_count; the count opens the cart.
 * Server: shop/hot_goods, reply -202 (IntegralMallBean).
 */
public class HotMoreFood extends Activity {

    /** The cart count; HotMoreFoodsAdapter flies its add animation to it. */
    public static TextView car_count;
    /**
     * Shares its lifetime with car_count: set in onCreate and cleared in onDestroy.
     * showCartCount() does nothing while either field is null.
     */
    private static ShopCartDao shopCartDao;

    private final List<IntegralMallBean.ReturnDataBean> mList = new ArrayList<>();
    private HotMoreFoodsAdapter mAdapter;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -202) {
                JSONObject json = (JSONObject) msg.obj;
                if (json.optInt("state") == 1) {
                    mList.clear();
                    // The whole reply is parsed into IntegralMallBean, and the list contents are
                    // replaced in place so the adapter's reference stays valid.
                    mList.addAll(new Gson().fromJson(json.toString(), IntegralMallBean.class).getReturn_data());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any -202 reply whose state is not 1 shows its return_data text.
                    Futil.showErrorMessage(HotMoreFood.this, json.optString("return_data"));
                }
            }
        }
    };

    /** Shows the number of goods in the local cart. */
    public static void showCartCount() {
        // When no instance has set the fields, this returns without doing anything.
        if (car_count == null || shopCartDao == null) {
            return;
        }
        car_count.setText(String.valueOf(shopCartDao.count()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_more_food);
        // Each creation makes a fresh DAO, replacing any earlier one held in the static field.
        shopCartDao = new ShopCartDao(this);
        car_count = (TextView) findViewById(R.id.car_count);
        car_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HotMoreFood.this, ShoppingCartYes.class));
            }
        });
        mAdapter = new HotMoreFoodsAdapter(this, mList, mHandler, shopCartDao);
        ((ListView) findViewById(R.id.lv_goods)).setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "hot_goods");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -202);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on return, for example from the cart screen.
        showCartCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields are cleared only while they still point at this instance's badge. If a
        // newer HotMoreFood has replaced them, its references are kept.
        if (car_count != null && car_count == findViewById(R.id.car_count)) {
            car_count = null;
            shopCartDao = null;
        }
    }
}
