/*
 * Robolectric tests of two housekeeping order screens, run against a local server that is started
 * before each test; the tests read its Store to confirm what the app sent.
 * HousekeepingOrderDetailsActivity takes a whole order bean and shows one button whose label and
 * action follow the bean's status. HousekeepingOrderDetailsActivity1 takes only the order id as a
 * String and fetches the order itself. Login values go into shared preferences in @Before, before
 * any screen is built.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.bean.HousekeepingOrderBean;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeHousekeepingOrderTest {
    private MeilinServer.Store store;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        // member_id 1 and session_key sk-1 are written before any activity is set up, so they are
        // already present when the screens read them during setup.
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
    }

    /** An order row of the housekeeping list (bean): cancel it; opened again as cancelled, delete it. */
    @Test
    public void cancelThenDeleteAnOrder() throws Exception {
        HousekeepingOrderBean.ReturnDataBean bean = new HousekeepingOrderBean.ReturnDataBean();
        bean.setHservice_id("71");
        bean.setContacts("张三");
        // With status 待服务 the button reads 取消订单. Further down, the same bean changed to 已取消 makes
        // the button read 删除订单.
        bean.setStatus("待服务");
        final HousekeepingOrderDetailsActivity order = Robolectric.buildActivity(HousekeepingOrderDetailsActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        assertEquals("取消订单", ((Button) order.findViewById(R.id.button)).getText().toString());
        order.findViewById(R.id.button).performClick();
        // The screen finishing marks the end of the cancel request; only after that is the
        // server's row for order 71 checked.
        TestSupport.until("cancelled", order::isFinishing);
        assertEquals("已取消", store.find("service_orders", "hservice_id", "71").get("status").getAsString());

        // Only the status changes, so hservice_id stays 71 and the delete acts on the row just
        // cancelled; after the delete, find returns null.
        bean.setStatus("已取消");
        final HousekeepingOrderDetailsActivity cancelled = Robolectric.buildActivity(HousekeepingOrderDetailsActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        assertEquals("删除订单", ((Button) cancelled.findViewById(R.id.button)).getText().toString());
        cancelled.findViewById(R.id.button).performClick();
        TestSupport.until("deleted", cancelled::isFinishing);
        assertNull(store.find("service_orders", "hservice_id", "71"));
    }

    /** An order opened by its id (bean = hservice_id) is fetched with its timeline; an unknown id shows the server's message. */
    @Test
    public void orderFetchedWithItsTimeline() throws Exception {
        // Here the bean extra is a plain String id, not a bean object, and the screen loads the
        // order from the server.
        final HousekeepingOrderDetailsActivity1 order = Robolectric.buildActivity(HousekeepingOrderDetailsActivity1.class,
                new Intent().putExtra("bean", "72")).setup().get();
        final TextView state = order.findViewById(R.id.tv_state);
        TestSupport.until("the order", () -> state.getText().length() > 0);
        assertEquals("订单待服务", state.getText().toString());
        assertEquals("修水龙头", ((TextView) order.findViewById(R.id.tv_remarks)).getText().toString());
        // tv_update_time is a RecyclerView that holds the order's timeline; order 72 has two
        // entries on the server.
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.tv_update_time)).getAdapter().getItemCount());

        // Id 999 has no row, so the server's message 订单不存在 must appear as the latest toast. The
        // activity is not kept because only the toast is checked.
        Robolectric.buildActivity(HousekeepingOrderDetailsActivity1.class, new Intent().putExtra("bean", "999")).setup();
        TestSupport.until("the message", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
