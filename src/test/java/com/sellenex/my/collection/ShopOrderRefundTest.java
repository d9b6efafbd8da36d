/*
 * Robolectric tests of the shop order screens for member 1, run against the test server. One test
 * applies for after-sale on a shipped order and checks what the server stores; the other opens an
 * unpaid order's details. The @Before method starts the server and writes the member id and
 * session key into shared preferences, so every screen built afterwards acts as that member. tab
 * chooses a tab of CommodityOrder and finds the list of the fragment it shows, and rowOf waits
 * until an order appears in that list before returning its position.
 */
package com.sellenex.my.collection;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.TuiShopActivity;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopOrderRefundTest {
    /**
     * The store of the server started before each test; the tests read order records from it to
     * see what the screens sent.
     */
    private MeilinServer.Store store;

    @Before
    public void login() throws Exception {
        store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
    }

    /** Awaiting receipt: after-sale opens the refund form with the amount; submitting marks the order, which the tab then lists under refund. */
    @Test
    public void refundAShippedOrder() throws Exception {
        CommodityOrder a = Robolectric.buildActivity(CommodityOrder.class).setup().get();
        ListView lv = tab(a, 2, CommodityOrderFragment2.class);
        // The row view is built straight from the adapter rather than taken from the list, so its
        // buttons can be clicked without a layout pass.
        View row = lv.getAdapter().getView(rowOf(lv, "6002"), null, lv);
        assertEquals("申请售后", ((TextView) row.findViewById(R.id.btn_left)).getText().toString());
        row.findViewById(R.id.btn_left).performClick();
        // peek leaves the start recorded, so it can be taken and checked on the next line.
        until("refund form opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TuiShopActivity.class.getName(), open.getComponent().getClassName());

        TuiShopActivity t = Robolectric.buildActivity(TuiShopActivity.class, open).setup().get();
        assertEquals("退款金额:¥36.00", ((TextView) t.findViewById(R.id.tv_jine)).getText().toString());
        // A first submit with an empty reason must leave the form open.
        t.findViewById(R.id.btn_submit).performClick();
        assertFalse("no reason, nothing sent", t.isFinishing());
        ((EditText) t.findViewById(R.id.et_reason)).setText("鸡蛋破损");
        t.findViewById(R.id.btn_submit).performClick();
        // Once the refund is sent, the server record's order_status becomes 申请退单, and refund_info
        // then holds the type, the reason and the fee 36.00 shown on the form.
        until("refunding", () -> "申请退单".equals(store.find("shop_orders", "gorder_id", "6002").get("order_status").getAsString()));
        JsonObject refund = store.find("shop_orders", "gorder_id", "6002").getAsJsonObject("refund_info");
        assertEquals("仅退款", refund.get("type").getAsString());
        assertEquals("鸡蛋破损", refund.get("reason").getAsString());
        assertEquals("36.00", refund.get("refund_fee").getAsString());

        until("form closed", t::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        // The form's result is passed to the list activity by hand, because activities built
        // separately are not linked; after that, the tab no longer lists 6002.
        shadowOf(a).receiveResult(open, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertTrue(find(lv, "6002") < 0);

        // Opened again, the tab lists the order under refund.
        ListView again = tab(Robolectric.buildActivity(CommodityOrder.class).setup().get(), 2, CommodityOrderFragment2.class);
        // A fresh CommodityOrder loads the tab again, and there 6002 is now shown with the state
        // 申请退单.
        View refunding = again.getAdapter().getView(rowOf(again, "6002"), null, again);
        assertEquals("申请退单", ((TextView) refunding.findViewById(R.id.tv_orderState)).getText().toString());
    }

    /** An unpaid order's row opens its details: number, state, shop, goods and amounts. */
    @Test
    public void orderDetails() throws Exception {
        CommodityOrder a = Robolectric.buildActivity(CommodityOrder.class).setup().get();
        ListView lv = tab(a, 0, CommodityOrderFragment6.class);
        int pos = rowOf(lv, "6001");
        // The row's position is passed as both the position and the id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityOrderDetails.class.getName(), open.getComponent().getClassName());

        CommodityOrderDetails d = Robolectric.buildActivity(CommodityOrderDetails.class, open).setup().get();
        assertEquals("订单号:6001", text(d, R.id.tv_order_id));
        assertEquals("已下单", text(d, R.id.tv_order_status));
        assertEquals("美林生鲜", text(d, R.id.tv_seller_name));
        assertEquals("共1件商品 运费:¥5 优惠:¥0", text(d, R.id.tv_fees));
        assertEquals("合计:¥64.00", text(d, R.id.tv_total));
        RecyclerView goods = d.findViewById(R.id.rv_goods);
        // The RecyclerView is measured and laid out by hand into a 1000 by 1000 px box, so it
        // binds its rows and getChildAt(0) exists.
        goods.measure(0, 0);
        goods.layout(0, 0, 1000, 1000);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("有机大米5kg", ((TextView) goods.getChildAt(0).findViewById(R.id.shoping_name)).getText().toString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Chooses the tab and returns the list of its fragment. */
    private static ListView tab(CommodityOrder a, int index, Class<? extends Fragment> kind) {
        ((ViewGroup) a.findViewById(R.id.ll_tabs)).getChildAt(index).performClick();
        // Idling lets the tab switch and any fragment transaction finish before the fragments are
        // examined.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a fragment of the requested class that reports itself visible is used; null is
            // returned when no fragment matches.
            if (kind.isInstance(f) && f.getUserVisibleHint()) {
                lv = ((PullToRefreshListView) f.getView().findViewById(R.id.gv1)).getRefreshableView();
            }
        }
        return lv;
    }

    /**
     * Waits until the adapter exists and the order sits at a position above 0, then returns that
     * position.
     */
    private static int rowOf(ListView lv, String orderId) throws InterruptedException {
        until("order " + orderId + " listed", () -> lv.getAdapter() != null && find(lv, orderId) > 0);
        return find(lv, orderId);
    }

    private static int find(ListView lv, String orderId) {
        // Positions 0 and count - 1 are skipped, so an order is looked for only at 1 through count
        // - 2, and each item there is cast to OrderListBean.ReturnDataBean; -1 means not listed.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            if (orderId.equals(((OrderListBean.ReturnDataBean) lv.getAdapter().getItem(i)).getGorder_id())) {
                return i;
            }
        }
        return -1;
    }
}
