/*
 * Tests Store's links, a search through to a paid-for order, and editing an address. startServer
 * returns the server's store, which the tests read to check the saved orders and addresses;
 * address builds an Address bean from the server's addresses row and marks it as the default. The
 * order flow runs in order: search, add to cart, session and address, cart totals, invoice,
 * submit, payment screen. It then checks the server's order row and that the local cart is
 * emptied. The edit test checks that the region picker receives city and area separately, and that
 * a consignee change reaches the server.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopStoreAddressTest {

    /** The shop's recommendation, details and cart links open their pages. */
    @Test
    public void storeOpensRecommendationDetailsAndCart() {
        // No server is started here: only the intents the clicks start are checked.
        Store a = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().get();
        a.findViewById(R.id.textView2).performClick();
        assertEquals(StoreRecommend.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.textView3).performClick();
        assertEquals(StoreShopDetails.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.dss_cars).performClick();
        assertEquals(ShoppingCartYes.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Search the shop from its search icon, put a result in the cart (none beyond the stock), order the cart. */
    @Test
    public void searchTheShopAndOrderTheCart() throws Exception {
        MeilinServer.Store server = TestSupport.startServer();
        Store store = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().get();
        store.findViewById(R.id.search).performClick();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.et_search)).setText("有机");
        a.findViewById(R.id.tv_search).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_search);
        // Results load asynchronously; the test waits until the adapter holds both.
        until("results", () -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out, so it is given
        // an exact 1080×1920 size; getChildAt(0) and getChildAt(1) then exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("有机大米5kg", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // One add tap on the first result, goods 3001, makes one cart row of quantity 1.
        rv.getChildAt(0).findViewById(R.id.iv_add).performClick();
        List<ShopCart> cart = new ShopCartDao(a).queryByGoodsId("3001");
        assertEquals(1, cart.size());
        assertEquals(1, cart.get(0).getNumber());
        rv.getChildAt(1).findViewById(R.id.iv_add).performClick();
        // The second result, goods 3003, has no stock (as in ShopGoodsDetailTest), so its add tap
        // writes no cart row.
        assertEquals(0, new ShopCartDao(a).queryByGoodsId("3003").size());

        // The cart: with a paper invoice and the stored address, the order is placed and paid for.
        Context ctx = RuntimeEnvironment.getApplication();
        // Placing an order needs a member session in preferences.
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        // The cart reads its delivery address from the local Address_Dao, so the server's address
        // 1 is copied in first.
        new Address_Dao(ctx).add(address("1", server));
        // The car_count badge opens the cart page.
        a.findViewById(R.id.car_count).performClick();
        ShoppingCartYes cart1 = Robolectric.buildActivity(ShoppingCartYes.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The courier fee and the total are shown with their labels and two decimals.
        assertEquals("配送费:¥5.00", ((TextView) cart1.findViewById(R.id.tv_courier)).getText().toString());
        assertEquals("合计:¥64.00", ((TextView) cart1.findViewById(R.id.tv_total)).getText().toString());
        cart1.findViewById(R.id.tv_invoice).performClick();
        // The invoice page is built from the intent the cart's invoice tap started.
        InvoiceInfo invoice = Robolectric.buildActivity(InvoiceInfo.class, shadowOf(cart1).getNextStartedActivity()).setup().get();
        // The paper invoice type is chosen, and the title is typed on the next line.
        invoice.findViewById(R.id.tv_paper).performClick();
        ((EditText) invoice.findViewById(R.id.et_invoiceTitle)).setText("张三");
        invoice.findViewById(R.id.wancheng).performClick();
        // The invoice choice reaches the cart only through this hand-delivered result.
        shadowOf(cart1).receiveResult(new Intent(cart1, InvoiceInfo.class), shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        cart1.findViewById(R.id.tv_submit).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // once the asynchronous order call has started payment.
        until("order placed", () -> shadowOf(cart1).peekNextStartedActivity() != null);
        Intent pay = shadowOf(cart1).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The amount extra is the total without label or currency sign.
        assertEquals("64.00", pay.getStringExtra("jine"));
        // The order id handed to payment is the key of the server's shop_orders row.
        JsonObject order = server.find("shop_orders", "gorder_id", pay.getStringExtra("orderID"));
        assertEquals("已下单", order.get("order_status").getAsString());
        // The invoice is stored as type, content and title joined by spaces; the content was never
        // set by the test.
        assertEquals("纸质发票 办公用品 张三", order.get("invoice").getAsString());
        // Placing the order empties the local cart of every row, not only the ordered goods.
        assertEquals(0, new ShopCartDao(a).queryAll().size());
    }

    /**
     * Builds the Address bean from server row id; the row must exist, since a missing row would
     * fail on the get calls.
     */
    private static Address address(String id, MeilinServer.Store store) {
        JsonObject row = store.find("addresses", "address_id", id);
        Address address = new Address();
        address.setAddress_id(id);
        address.setConsignee(row.get("consignee").getAsString());
        address.setContact(row.get("contact").getAsString());
        address.setProvince(row.get("province").getAsString());
        address.setCity(row.get("city").getAsString());
        address.setArea(row.get("area").getAsString());
        address.setDetailed(row.get("detailed").getAsString());
        // The copy is marked as the default address with "Y".
        address.setIs_default("Y");
        return address;
    }

    /** Edit an address: the region picker gets city and area apart, and the change is saved. */
    @Test
    public void editAnAddress() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        Address address = address("1", store);
        // Flag "1" opens the form to edit the passed address instead of creating one.
        NewReceivingAddress a = Robolectric.buildActivity(NewReceivingAddress.class,
                new Intent().putExtra("flag", "1").putExtra("address", address)).setup().get();

        a.findViewById(R.id.address_area).performClick();
        Intent region = shadowOf(a).getNextStartedActivity();
        assertEquals(CascadeCity.class.getName(), region.getComponent().getClassName());
        // The picker receives city and area as separate extras taken from the address.
        assertEquals("南京市", region.getStringExtra("city"));
        assertEquals("鼓楼区", region.getStringExtra("area"));

        ((EditText) a.findViewById(R.id.address_ren)).setText("李四");
        // textView1 is the form's save action.
        a.findViewById(R.id.textView1).performClick();
        // Saving is asynchronous; the test polls the server row until the new consignee appears.
        until("saved", () -> "李四".equals(store.find("addresses", "address_id", "1").get("consignee").getAsString()));
        // The form closes itself once the save has answered.
        until("closed", a::isFinishing);
        // Fields the test did not change, such as the city, keep their values.
        assertEquals("南京市", store.find("addresses", "address_id", "1").get("city").getAsString());
    }
}
