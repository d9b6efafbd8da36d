/*
 * Shows one goods item, fetched by the goods_id extra, and lets the user put it in the local cart
 * kept by ShopCartDao. onCreate wires the buttons and sends the detail request. The handler fills
 * mGoods and the views on reply -301; until then mGoods is null, so add() refuses and inCart()
 * returns 0. add() reads the current quantity through inCart() and checks it against the stock. It
 * then either inserts a new cart row copied from the goods fields or raises the existing row's
 * number by one. The badge is refreshed after each add and on every resume.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ShoppingCartYes;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 商品详情 (goods_id from Fragment1's hot goods, MallItemFragment, the shop's lists and search, a
 * push): the goods from shop/goods_detail (reply -301). "加入购物车" puts one more in the local
 * cart, up to the stock; "立即购买" puts it there and opens the cart (ShoppingCartYes), as does
 * car_count, the number of goods in the cart.
 */
public class DetailSortActivity extends Activity implements View.OnClickListener {

    /**
     * Stays null until the -301 success reply is parsed; both cart paths check it before use.
     */
    private IntegralMallBean.ReturnDataBean mGoods;
    private ShopCartDao mCart;
    private TextView mCount;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // A -301 reply with any state other than 1 shows the server's return_data text as an
            // error. Other message codes fall through both branches.
            if (msg.what == -301 && json.optInt("state") == 1) {
                // Only the return_data object is parsed, not the whole reply.
                mGoods = new Gson().fromJson(json.optJSONObject("return_data").toString(), IntegralMallBean.ReturnDataBean.class);
                LoadPicture.GlideCache(DetailSortActivity.this, mGoods.getGoods_thumb(), (ImageView) findViewById(R.id.iv_goods));
                ((TextView) findViewById(R.id.tv_name)).setText(mGoods.getGoods_name());
                ((TextView) findViewById(R.id.tv_price)).setText("¥" + mGoods.getVip_price());
                ((TextView) findViewById(R.id.tv_market_price)).setText("¥" + mGoods.getMarket_price());
                ((TextView) findViewById(R.id.tv_standard)).setText(mGoods.getStandard());
                ((TextView) findViewById(R.id.tv_stock)).setText("库存 " + mGoods.getGoods_stock());
                ((TextView) findViewById(R.id.tv_intro)).setText(mGoods.getGoods_intro());
                ((TextView) findViewById(R.id.tv_seller)).setText(mGoods.getSeller_info().getSeller_name());
            } else if (msg.what == -301) {
                Futil.showErrorMessage(DetailSortActivity.this, json.optString("return_data"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sort_activity);
        mCart = ShopCartDao.getInstance(this);
        mCount = (TextView) findViewById(R.id.car_count);
        // The count badge doubles as a shortcut to the cart screen.
        mCount.setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "goods_detail");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("goods_id", getIntent().getStringExtra("goods_id"));
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -301);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed here as well as after adds, so changes made in ShoppingCartYes
        // show when the user comes back.
        showCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                add();
                break;
            case R.id.tv_buy:
                // If the goods is already in the cart, the cart opens without adding another;
                // otherwise it opens only when add() succeeds. Example: with 2 in the cart, buy
                // opens the cart and the row stays at 2. With none in the cart and stock "0",
                // add() shows the stock message and the cart is not opened.
                if (inCart() > 0 || add()) {
                    startActivity(new Intent(this, ShoppingCartYes.class));
                }
                break;
            case R.id.car_count:
                startActivity(new Intent(this, ShoppingCartYes.class));
                break;
        }
    }

    private int inCart() {
        // Uses the first row found for the goods id. Returns 0 when the goods is not loaded yet or
        // has no row.
        List<ShopCart> rows = mGoods == null ? null : mCart.queryByGoodsId(mGoods.getGoods_id());
        return rows == null || rows.isEmpty() ? 0 : rows.get(0).getNumber();
    }

    /** One more of the goods in the cart, as the shop's lists add it; false when out of stock. */
    private boolean add() {
        if (mGoods == null) {
            return false;
        }
        int n = inCart();
        // Example: with stock "3" and 3 already in the cart, 3 >= 3, so a fourth is refused. With
        // 2 in the cart, the row goes to 3.
        if (n >= Integer.parseInt(mGoods.getGoods_stock())) {
            Futil.showErrorMessage(this, "此商品库存不足，请选择其他商品");
            return false;
        }
        // The rows are queried again after inCart() to get the row object itself for the update.
        List<ShopCart> rows = mCart.queryByGoodsId(mGoods.getGoods_id());
        if (rows.isEmpty()) {
            ShopCart cart = new ShopCart();
            cart.setNumber(1);
            cart.setGoods_id(mGoods.getGoods_id());
            cart.setGoods_name(mGoods.getGoods_name());
            cart.setGoods_thumb(mGoods.getGoods_thumb());
            cart.setExpiration_date(mGoods.getExpiration_date());
            cart.setIs_gifts(mGoods.getIs_gifts());
            cart.setMarket_price(mGoods.getMarket_price());
            cart.setPurchase_price(mGoods.getPurchase_price());
            // The cart row holds seller_id as an int, so the goods' string value is parsed here.
            cart.setSeller_id(Integer.parseInt(mGoods.getSeller_id()));
            cart.setNeed_points(mGoods.getNeed_points());
            cart.setStandard(mGoods.getStandard());
            cart.setVip_price(mGoods.getVip_price());
            cart.setGoods_stock(mGoods.getGoods_stock());
            // The seller object is kept in the cart row as a JSON string.
            cart.setSeller_info(new Gson().toJson(mGoods.getSeller_info()));
            cart.setCourier_fee(mGoods.getCourier_fee());
            cart.setSold_nums(mGoods.getSold_nums());
            cart.setGoods_intro(mGoods.getGoods_intro());
            cart.setIs_fav(mGoods.getIs_fav());
            cart.setAudit_state(mGoods.getAudit_state());
            mCart.add(cart);
        } else {
            // n was read from this same first row, so this writes its quantity plus one.
            rows.get(0).setNumber(n + 1);
            mCart.update(rows.get(0));
        }
        showCount();
        return true;
    }

    private void showCount() {
        // The badge shows whatever mCart.count() returns for the whole cart, not this goods'
        // quantity.
        mCount.setText(String.valueOf(mCart.count()));
    }
}
