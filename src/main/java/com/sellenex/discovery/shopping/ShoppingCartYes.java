/*
 * Turns the local cart into an order. onCreate reads the cart once, shows its lines and sums the
 * prices. onResume picks the delivery address from the local table each time the screen returns,
 * and onActivityResult takes the invoice. Submitting takes two requests in order: a save token
 * comes first (what -10000), and only a state 1 token reply calls submit, which posts
 * shop/add_order (what -120). On success the cart is cleared, payment opens with the order's total
 * and id, and this screen finishes.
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

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.adapter.QueRenCartAdapter1;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车 / 确认订单: the goods in the local cart (QueRenCartAdapter1), the delivery address (the
 * default of the stored addresses; a tap adds or edits it in NewReceivingAddress), the invoice
 * (InvoiceInfo, result 509), and submitting the order: shop/add_order, reply -120
 * (return_data.gorder_id, total_price), then ProductPaymentActivity pays it.
 */
public class ShoppingCartYes extends Activity implements View.OnClickListener {

    /**
     * Read once in onCreate. The totals, the submit check and the posted goods all use this
     * snapshot, not later changes to the cart.
     */
    private List<ShopCart> mCart;
    private Address mAddress;
    /**
     * Empty until InvoiceInfo returns, and posted empty if no invoice was chosen.
     */
    private String invoiceMode = "", invoiceContent = "", invoiceTitle = "";
    private TextView mAddressText, mInvoiceText;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // Both replies come to the one handler and are told apart by what.
            if (msg.what == -10000 && "1".equals(json.optString("state"))) {
                submit(json.optJSONObject("return_data").optString("save_token"));
            } else if (msg.what == -120) {
                if ("1".equals(json.optString("state"))) {
                    JSONObject order = json.optJSONObject("return_data");
                    // The cart is emptied only after the server accepted the order, so a failed
                    // submit keeps the goods.
                    ShopCartDao.getInstance(ShoppingCartYes.this).clear();
                    startActivity(new Intent(ShoppingCartYes.this, ProductPaymentActivity.class)
                            .putExtra("jine", order.optString("total_price"))
                            .putExtra("orderID", order.optString("gorder_id")));
                    finish();
                } else {
                    ToastUtil.show(json.optString("return_data"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_yes);
        mCart = ShopCartDao.getInstance(this).queryAll();
        ((ListView) findViewById(R.id.lv_goods)).setAdapter(new QueRenCartAdapter1(this, handler, mCart));
        // The delivery fee is the highest of the goods', once, as shop/add_order charges it.
        double total = 0, courier = 0;
        // Example: goods at 10.00 times 2 and 5.50 times 1, with fees 6 and 8, give a total of
        // 25.50 and a courier fee of 8, shown as 配送费:¥8.00 and 合计:¥33.50.
        for (ShopCart cart : mCart) {
            total += Double.parseDouble(cart.getVip_price()) * cart.getNumber();
            // An empty cart leaves both at zero, shown as 0.00.
            courier = Math.max(courier, Double.parseDouble(cart.getCourier_fee()));
        }
        ((TextView) findViewById(R.id.tv_courier)).setText(String.format("配送费:¥%.2f", courier));
        ((TextView) findViewById(R.id.tv_total)).setText(String.format("合计:¥%.2f", total + courier));
        mAddressText = (TextView) findViewById(R.id.tv_address);
        mInvoiceText = (TextView) findViewById(R.id.tv_invoice);
        mAddressText.setOnClickListener(this);
        mInvoiceText.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset first so that an address deleted elsewhere does not linger; with no rows, the text
        // offers to add one.
        mAddress = null;
        try {
            for (Address address : new Address_Dao(this).queryAll()) {
                // The first row is a fallback and any row marked Y replaces it, so with several
                // defaults the last one wins.
                if (mAddress == null || "Y".equals(address.getIs_default())) {
                    mAddress = address;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        mAddressText.setText(mAddress == null ? "新增收货地址" : mAddress.getConsignee() + " " + mAddress.getContact() + " "
                + mAddress.getProvince() + mAddress.getCity() + mAddress.getArea() + mAddress.getDetailed());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The invoice is keyed on the result code 509, not the request code, and is kept only when
        // data came back.
        if (resultCode == 509 && data != null) {
            invoiceMode = data.getStringExtra("invoiceMode");
            invoiceContent = data.getStringExtra("invoiceContent");
            invoiceTitle = data.getStringExtra("invoiceTitle");
            mInvoiceText.setText(invoiceMode + " " + invoiceContent + " " + invoiceTitle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // flag 0 asks NewReceivingAddress for a new address, and flag 1 with the address
                // asks it to edit that one. It is not started for a result, because onResume
                // rereads the table on return.
                Intent intent = new Intent(this, NewReceivingAddress.class).putExtra("flag", mAddress == null ? "0" : "1");
                startActivity(mAddress == null ? intent : intent.putExtra("address", mAddress));
                break;
            case R.id.tv_invoice:
                startActivityForResult(new Intent(this, InvoiceInfo.class), 509);
                break;
            case R.id.tv_submit:
                // The checks run in this order, an empty cart and then a missing address, before
                // any request is made.
                if (mCart.isEmpty()) {
                    ToastUtil.show("购物车是空的");
                } else if (mAddress == null) {
                    ToastUtil.show("请填写收货地址");
                } else {
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
                }
                break;
        }
    }

    private void submit(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "add_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        map.put("save_token", save_token);
        map.put("address_id", mAddress.getAddress_id());
        map.put("invoice[mode]", invoiceMode);
        map.put("invoice[content]", invoiceContent);
        map.put("invoice[title]", invoiceTitle);
        for (int i = 0; i < mCart.size(); i++) {
            // Goods go as indexed form keys, for example goods[0][goods_id] and
            // goods[0][goods_num] for the first cart line.
            map.put("goods[" + i + "][goods_id]", mCart.get(i).getGoods_id());
            map.put("goods[" + i + "][goods_num]", String.valueOf(mCart.get(i).getNumber()));
        }
        Futil.xutils("https://shop-api.example:9098/", map, handler, -120);
    }
}
