/*
 * On create it binds four tappable views, then requests the shop's recommended goods.
 * Encrypt.setMap fills the request map, seller_id comes from the static Store.sellerId, and
 * Futil.xutils answers through handler with code -205. The handler acts only on that code with
 * state 1 in the JSON, then parses the same JSON into StoreRecomandBean and fills the grid. Other
 * taps go to Store, StoreShopDetails, finish or the love image toggle.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.StoreRecommendAdapter;
import com.sellenex.bean.bean.StoreRecomandBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Recommendation page that links back to the store and to the shop details, with the shop's
 * recommended goods in StoreRecommendAdapter (a tap opens the goods). Server: shop/recommend_goods,
 * reply -205.
 */
public class StoreRecommend extends Activity implements View.OnClickListener {
    private TextView textview1;
    private TextView textview3;
    private ImageView back;
    private ImageView love;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_store_manager_recommended);
        init();
        initLister();
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "recommend_goods");
        // Null if no Store has set it yet; it is put into the map as it is.
        map.put("seller_id", Store.sellerId);
        Futil.xutils("https://shop-api.example:9098/", map, handler, -205);
    }

    /**
     * Created on the main thread with the activity, so its messages run there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler is also handed to StoreRecommendAdapter. The what check comes first, so
            // a message with any other code is ignored before the JSONObject cast.
            if (msg.what == -205 && ((JSONObject) msg.obj).optInt("state") == 1) {
                // Parses the reply's text form. bean is final, so the click listener indexes the
                // same list the adapter shows, position for position.
                final StoreRecomandBean bean = new Gson().fromJson(msg.obj.toString(), StoreRecomandBean.class);
                GridView grid = (GridView) findViewById(R.id.gv_recommend);
                grid.setAdapter(new StoreRecommendAdapter(handler, StoreRecommend.this, bean.getReturn_data(), (TextView) findViewById(R.id.car)));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startActivity(new Intent(StoreRecommend.this, DetailSortActivity.class).putExtra("goods_id", bean.getReturn_data().get(position).getGoods_id()));
                    }
                });
            }
        }
    };

    private void initLister() {
        back.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview3.setOnClickListener(this);
        love.setOnClickListener(this);
    }

    /**
     * Must run before initLister, which sets listeners on these four views.
     */
    private void init() {
        back = (ImageView) findViewById(R.id.back);
        textview1 = (TextView) findViewById(R.id.textView1);
        textview3 = (TextView) findViewById(R.id.textView3);
        love = (ImageView) findViewById(R.id.love);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView1:
                // The current "sellerId" is passed on, so the started Store keeps its static
                // sellerId.
                startActivity(new Intent(this, Store.class).putExtra("sellerId", Store.sellerId));
                break;
            case R.id.textView3:
                startActivity(new Intent(this, StoreShopDetails.class));
                break;
            case R.id.back:
                finish();
                break;
            // Toggles between dj1x_135 and gw1x_41, starting with dj1x_135 on the first tap
            // because isChanged starts false.
            case R.id.love:
                if (v == love) {
                    if (isChanged) {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_41));
                    } else {
                        love.setImageDrawable(getResources().getDrawable(R.drawable.dj1x_135));
                    }
                    isChanged = !isChanged;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Which love image is shown; flips on each tap.
     */
    boolean isChanged = false;
}
