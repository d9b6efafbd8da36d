/*
 * Robolectric tests of order payment, cancelling and confirming receipt against the test server,
 * plus two checks of the bank-card payment path on its own. The payment test goes from the unpaid
 * order's row through ProductPaymentActivity and JianHangWeb to ResuetActivity, building each
 * screen from the intent the previous one recorded, and then checks the server record. rowOf and
 * find locate an order in a tab's list by its gorder_id, and the other tests read the store to see
 * each action take effect.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.longPay.JianHangWeb;
import com.sellenex.longPay.LongActivity;
import com.sellenex.longPay.ResuetActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopOrdersTest {

    /** An unpaid order: paying by bank card ends on the result screen as unpaid; cancelling it sticks. */
    @Test
    public void payThenCancelAnUnpaidOrder() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        // Member 1 with session key sk-1 is written into shared preferences before any screen is
        // built, so the order list loads for that member.
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        CommodityOrder a = Robolectric.buildActivity(CommodityOrder.class).setup().get();
        // The first fragment in the manager is taken as the list the screen opens with, where
        // unpaid order 6001 is listed.
        ListView lv = ((PullToRefreshListView) a.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.gv1)).getRefreshableView();
        View row = lv.getAdapter().getView(rowOf(lv, "6001"), null, lv);
        assertEquals("合计:¥64.00(含运费 ¥5)", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

        row.findViewById(R.id.btn_right).performClick();
        // Waits for a recorded start, which peek leaves in place, before taking it.
        until("payment opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), pay.getComponent().getClassName());
        ProductPaymentActivity p = Robolectric.buildActivity(ProductPaymentActivity.class, pay).setup().get();
        // pay_ccb picks bank-card payment and starts the bank page with a url that carries the
        // order id and the amount.
        p.findViewById(R.id.pay_ccb).performClick();
        Intent bank = shadowOf(p).getNextStartedActivity();
        assertTrue(bank.getStringExtra("url").contains("ORDERID=6001&PAYMENT=64.00"));
        JianHangWeb web = Robolectric.buildActivity(JianHangWeb.class, bank).setup().get();
        // The bank page's next started activity is the result screen, which shows 支付失败 while the
        // server still holds the order as 已下单.
        ResuetActivity r = Robolectric.buildActivity(ResuetActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", ((TextView) r.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("已下单", store.find("shop_orders", "gorder_id", "6001").get("order_status").getAsString());

        // The same row's left button cancels the order; the test waits for the server record to
        // become 已取消 and then for the row to leave the list.
        row.findViewById(R.id.btn_left).performClick();
        until("cancelled", () -> "已取消".equals(store.find("shop_orders", "gorder_id", "6001").get("order_status").getAsString()));
        until("row gone", () -> find(lv, "6001") < 0);
    }

    /** The bank's reply says not paid (SUCCESS=N): the result screen says the payment failed. */
    @Test
    public void aFailedPaymentReplyShowsFailed() {
        // The result screen reads the bank's reply from the CCBPARAM extra, and SUCCESS=N there
        // gives 支付失败.
        ResuetActivity r = Robolectric.buildActivity(ResuetActivity.class,
                new Intent().putExtra("CCBPARAM", "ORDERID=6001&PAYMENT=64.00&SUCCESS=N")).setup().get();
        assertEquals("支付失败", ((TextView) r.findViewById(R.id.tv_state)).getText().toString());
    }

    /** The list position of the order, once listed. */
    private static int rowOf(ListView lv, String orderId) throws InterruptedException {
        // Waits until the adapter exists and the order sits at a position above 0, then returns
        // that position.
        until("order " + orderId + " listed", () -> lv.getAdapter() != null && find(lv, orderId) > 0);
        return find(lv, orderId);
    }

    private static int find(ListView lv, String orderId) {
        // Positions 0 and count - 1 are skipped, so -1 comes back when the order is not at 1
        // through count - 2.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            if (orderId.equals(((OrderListBean.ReturnDataBean) lv.getAdapter().getItem(i)).getGorder_id())) {
                return i;
            }
        }
        return -1;
    }

    /** Awaiting receipt: confirming receipt signs the order for. */
    @Test
    public void confirmReceipt() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        CommodityOrder a = Robolectric.buildActivity(CommodityOrder.class).setup().get();
        ((android.view.ViewGroup) a.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = null;
        // Unlike the refund test's tab helper, this loop does not check the visible hint; the last
        // CommodityOrderFragment2 found is the one used.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityOrderFragment2) {
                lv = ((PullToRefreshListView) f.getView().findViewById(R.id.gv1)).getRefreshableView();
            }
        }
        // Copied into a variable that is never reassigned, so the lambdas below can use it.
        ListView list = lv;
        View row = list.getAdapter().getView(rowOf(list, "6002"), null, list);
        // On this tab the right button reads 确认收货; clicking it must turn the server record to 已签收
        // and take the row out of the list.
        assertEquals("确认收货", ((TextView) row.findViewById(R.id.btn_right)).getText().toString());
        row.findViewById(R.id.btn_right).performClick();
        until("signed for", () -> "已签收".equals(store.find("shop_orders", "gorder_id", "6002").get("order_status").getAsString()));
        until("row gone", () -> find(list, "6002") < 0);
    }

    /** Service orders: the fifth tab lights its own button, not the fourth. */
    @Test
    public void serviceOrderFifthTab() {
        ServiceOrder s = Robolectric.buildActivity(ServiceOrder.class).setup().get();
        // home_top_btn_moress is the fifth tab's button and home_top_btn_mores is the fourth's;
        // after the click, only the fifth is selected.
        s.findViewById(R.id.home_top_btn_moress).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.findViewById(R.id.home_top_btn_moress).isSelected());
        assertFalse(s.findViewById(R.id.home_top_btn_mores).isSelected());
    }

    /** A bank-card payment whose MD5 MAC starts with a 00 byte carries all 32 hex digits of it. */
    @Test
    public void bankPaymentMacKeepsLeadingZeros() {
        // A bare Activity is enough as the context for LongActivity.click, which records the start
        // of the bank page on it.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LongActivity.click(a, "6675", "64.00");
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        // The MAC is everything after &MAC=, hence the offset of five characters; a digest whose
        // first byte is 0 must still give 32 hex digits, with the leading 00 kept.
        assertEquals("00609fe5cfb71b3768c55982b368b7ef", url.substring(url.indexOf("&MAC=") + 5));
    }
}
