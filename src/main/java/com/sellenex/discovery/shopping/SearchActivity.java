/*
 * Searches one shop's goods, with a cart count beside the results. onCreate reads sellerId, opens
 * the cart dao and wires up the list, but nothing is fetched until tv_search is tapped. search()
 * then sends the trimmed keyword and the seller id to shop/search_goods, and the handler swaps in
 * the parsed SearchBean rows. car_count and the dao are static so the public showCartCount can
 * refresh the count without an activity reference; onResume rereads the count and onDestroy
 * releases both.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.adapter.SearchAdapter;
import com.sellenex.discovery.shopping.bean.SearchBean;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search in a shop (extra "sellerId", from Store's search icon): the goods matching the typed
 * words, each row adding to the local cart, whose count shows in car_count; the count opens the
 * cart. Server: shop/search_goods with seller_id and keyword, reply -203 (SearchBean).
 */
public class SearchActivity extends Activity {

    /** The cart count; SearchAdapter flies its add animation to it. */
    public static TextView car_count;
    /**
     * Paired with car_count: both are set in onCreate and cleared together in onDestroy.
     */
    private static ShopCartDao shopCartDao;

    private final List<SearchBean.ReturnDataBean> mList = new ArrayList<>();
    private SearchAdapter mAdapter;
    private EditText mKeyword;
    /**
     * Set once from the extra; every search sends it as seller_id.
     */
    private String mSellerId;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -203) {
                JSONObject json = (JSONObject) msg.obj;
                // The list is cleared before the state check, so a failed search shows no rows
                // rather than the previous results.
                mList.clear();
                if (json.optInt("state") == 1) {
                    mList.addAll(new Gson().fromJson(json.toString(), SearchBean.class).getReturn_data());
                } else {
                    Futil.showErrorMessage(SearchActivity.this, json.optString("return_data"));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /** Shows the number of goods in the local cart. */
    public static void showCartCount() {
        if (car_count == null || shopCartDao == null) {
            return;
        }
        car_count.setText(String.valueOf(shopCartDao.count()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search);
        mSellerId = getIntent().getStringExtra("sellerId");
        shopCartDao = new ShopCartDao(this);
        car_count = (TextView) findViewById(R.id.car_count);
        car_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this, ShoppingCartYes.class));
            }
        });
        mKeyword = (EditText) findViewById(R.id.et_search);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_search);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mList and the dao whose count car_count shows.
        mAdapter = new SearchAdapter(mList, this, shopCartDao);
        list.setAdapter(mAdapter);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so spaces alone search with an empty keyword, and the
                // request is still sent.
                search(mKeyword.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart can change in ShoppingCartYes, so the count is reread each time the screen
        // returns.
        showCartCount();
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared only while they still belong to this instance; a later
        // SearchActivity that set its own view keeps its references. The listener, which refers to
        // this activity, is dropped first.
        if (car_count == findViewById(R.id.car_count)) {
            car_count.setOnClickListener(null);
            car_count = null;
            shopCartDao = null;
        }
        super.onDestroy();
    }

    private void search(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "search_goods");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("seller_id", mSellerId);
        map.put("keyword", keyword);
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -203);
    }
}
