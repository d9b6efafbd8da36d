/*
 * Walks a received shop order through rating its goods, then checks what the server store keeps.
 * The first test opens CommodityOrder, picks the 待评价 tab, finds order 6004 in that tab's
 * pull-to-refresh list and starts EvaluateActivity from the captured intent. It then types a
 * comment and touches the stars on the second goods row, submits, and reads the goods_comments and
 * shop_orders tables. The second test builds EvaluateActivity straight from the stored order,
 * turned into a bean with Gson, to check that a zero-star touch is kept as one. position() returns
 * a list index, or -1 while the order is not yet listed, and the waits are built on it.
 */
package com.sellenex.my.collection.pingjiaactivity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.PingBean;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.collection.CommodityOrderFragment6;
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
public class ShopEvaluateTest {

    /** A received order, tab 待评价: rate each of its goods with stars and words; the server keeps them. */
    @Test
    public void rateTheGoodsOfAReceivedOrder() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        CommodityOrder orders = Robolectric.buildActivity(CommodityOrder.class).setup().get();
        ((ViewGroup) orders.findViewById(R.id.ll_tabs)).getChildAt(3).performClick();
        // Running the pending main-looper tasks lets the tab switch finish, so the fragment has a
        // view before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Several CommodityOrderFragment6 instances can be attached, told apart only by their
            // state argument; if none says 待评价, lv stays null and the later calls fail.
            if (f instanceof CommodityOrderFragment6 && "待评价".equals(f.getArguments().getString("state"))) {
                lv = ((PullToRefreshListView) f.getView().findViewById(R.id.gv1)).getRefreshableView();
            }
        }
        // The lambda below needs an effectively final copy of lv.
        ListView list = lv;
        // The test waits for a result above 0, because index 0 is the header and -1 means the
        // order is not listed yet.
        until("order listed", () -> position(list, "6004") > 0);
        int at = position(list, "6004");
        list.getAdapter().getView(at, null, list).findViewById(R.id.btn_right).performClick();
        // The click may start the activity later, so peekNextStartedActivity waits without
        // consuming the intent that getNextStartedActivity then takes.
        until("evaluation opened", () -> shadowOf(orders).peekNextStartedActivity() != null);
        EvaluateActivity a = Robolectric.buildActivity(EvaluateActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();

        ListView pings = a.findViewById(R.id.lv_ping);
        // Order 6004 has two goods, so the evaluation list has one row for each.
        assertEquals(2, pings.getAdapter().getCount());
        View row = pings.getAdapter().getView(1, null, pings);
        ((EditText) row.findViewById(R.id.et_ping)).setText("很新鲜");
        View star = row.findViewById(R.id.star);
        // Giving the star view a 500-by-40 frame lets touch coordinates map onto it; the touch at
        // x 250 is what yields the stored rating of 2 for goods 3002.
        star.layout(0, 0, 500, 40);
        long t = SystemClock.uptimeMillis();
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 20, 0));
        // the row's view, recycled for the other goods, shows that row's own (empty) comment
        assertEquals("", ((EditText) pings.getAdapter().getView(0, row, pings).findViewById(R.id.et_ping)).getText().toString());
        a.findViewById(R.id.tv_submit).performClick();
        // Submitting stores one comment per goods, so the wait is for two rows under gorder_id
        // 6004.
        until("rated", () -> store.where("goods_comments", "gorder_id", "6004").size() == 2);
        JsonObject eggs = store.where("goods_comments", "goods_id", "3002").get(0).getAsJsonObject();
        assertEquals("很新鲜", eggs.get("content").getAsString());
        assertEquals("2", eggs.get("rating").getAsString());
        // Rating the goods also moves the order itself to 已完成.
        assertEquals("已完成", store.find("shop_orders", "gorder_id", "6004").get("order_status").getAsString());
    }

    /** The list position of the order (the header row is 0), or -1 while it isn't listed. */
    private static int position(ListView list, String orderId) {
        // Scanning starts at 1 to skip the header; the null check covers the time before the
        // fragment has set its adapter.
        for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not order beans, such as footer rows, are skipped by the instanceof
            // test.
            if (item instanceof OrderListBean.ReturnDataBean && orderId.equals(((OrderListBean.ReturnDataBean) item).getGorder_id())) {
                return i;
            }
        }
        return -1;
    }

    /** Dragging the stars down to none shows one star, and one star is what the row keeps for submitting. */
    @Test
    public void aRatingDraggedToZeroIsKeptAsOne() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        // No login is set in this test; the order is read straight from the store and turned into
        // the bean the activity expects under shopList.
        Intent order = new Intent().putExtra("shopList",
                new Gson().fromJson(store.find("shop_orders", "gorder_id", "6004"), OrderListBean.ReturnDataBean.class));
        EvaluateActivity a = Robolectric.buildActivity(EvaluateActivity.class, order).setup().get();
        ListView pings = a.findViewById(R.id.lv_ping);
        View star = pings.getAdapter().getView(1, null, pings).findViewById(R.id.star);
        star.layout(0, 0, 500, 40);
        long t = SystemClock.uptimeMillis();
        // A touch at x 0 is the left edge of the 500-pixel star view, which corresponds to zero
        // stars.
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 20, 0));
        // getItem(1) is the PingBean behind the touched row, which is what submitting reads.
        assertEquals(1, ((PingBean) pings.getAdapter().getItem(1)).getRating());
    }
}
