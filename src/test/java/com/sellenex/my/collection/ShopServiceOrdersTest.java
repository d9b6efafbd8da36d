/*
 * Runs the service-order screens against the local test server, with a member logged in through
 * the member_id and session_key preferences. Each screen is built from the intent its predecessor
 * started, so extras carry over as they would on a device: order centre, then ServiceOrder, then
 * either ProductPaymentActivity or the housekeeping details. The tab helper finds the list of
 * whichever tab fragment the ServiceOrder fragment manager holds. Lists fill from asynchronous
 * replies, so every count is waited on with until before rows are read.
 */
package com.sellenex.my.collection;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.HousekeepingOrderDetailsActivity1;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopServiceOrdersTest {

    /** Service orders from the order centre: 待付款 lists the unpaid one, its button pays it, a tap opens its timeline. */
    @Test
    public void payAnUnpaidServiceOrder() throws Exception {
        // The server must be up before any activity is built, because the screens send their
        // requests during setup.
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        // Both credentials are written before the order centre is built, since its requests read
        // them from the start.
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        OrderCenter center = Robolectric.buildActivity(OrderCenter.class).setup().get();
        center.findViewById(R.id.fu).performClick();
        // Robolectric only records the intent from the click; building ServiceOrder from it keeps
        // whatever extras the order centre put in.
        ServiceOrder a = Robolectric.buildActivity(ServiceOrder.class, shadowOf(center).getNextStartedActivity()).setup().get();
        // This click must come before tab(), which only finds a fragment the manager already holds
        // and throws "not shown" otherwise.
        a.findViewById(R.id.home_top_btn_contacts).performClick();
        ListView lv = tab(a, ServiceOrderFragment2.class);
        // Exactly one row is expected, the single unpaid order.
        until("unpaid listed", () -> lv.getAdapter().getCount() == 1);
        // Passing a null convertView inflates a fresh row, so its texts come from item 0 alone.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("家电清洗-挂机空调清洗", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The 80 on the button is the same amount sent as the jine extra below.
        assertEquals("去支付(¥ 80)", ((TextView) row.findViewById(R.id.state)).getText().toString());
        row.findViewById(R.id.state).performClick();
        // getNextStartedActivity consumes the intent, so the later call after the item click
        // returns the details intent, not this one.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("80", pay.getStringExtra("jine"));
        assertEquals("JZ2026121502", pay.getStringExtra("orderID"));
        lv.performItemClick(row, 0, 0);
        HousekeepingOrderDetailsActivity1 order = Robolectric.buildActivity(HousekeepingOrderDetailsActivity1.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        TextView state = order.findViewById(R.id.tv_state);
        // The details screen fills tv_state only when its reply arrives, so the test waits for any
        // text first.
        until("the order", () -> state.getText().length() > 0);
        assertEquals("订单待付款", state.getText().toString());
    }

    /** The 待服务 tab lists its orders without a button. */
    @Test
    public void awaitingServiceHasNoButton() throws Exception {
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        ServiceOrder a = Robolectric.buildActivity(ServiceOrder.class).setup().get();
        ListView lv = tab(a, ServiceOrderFragment3.class);
        until("awaiting service listed", () -> lv.getAdapter().getCount() == 2);
        // Row 0 stands for the tab: its shuound_pay view is hidden, not merely empty.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.shuound_pay).getVisibility());
    }

    /**
     * Returns the lv_list of the first attached fragment of the given class; f.getView() is
     * assumed non-null, which holds only once the fragment has been created.
     */
    private static ListView tab(ServiceOrder a, Class<?> tab) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_list);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }
}
