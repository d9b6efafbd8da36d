/*
 * Tests the shop home (ShopActivity) and the pages behind its two links. The first test follows
 * the store link into ShoppingStore: a six-cell grid, a header button that turns the pager to its
 * second page, and a hot-goods list whose + button counts taps per row. It then follows the orders
 * link to OrderCenter and checks which order list each of its two buttons opens. The second test
 * checks that the tap counts of two hot-goods rows stay apart.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.collection.OrderCenter;
import com.sellenex.my.collection.ServiceOrder;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopHomeTest {

    /** The shop home opens the store (its goods page; its hot goods with quantities) and the order centre (goods and service orders). */
    @Test
    public void shopHomeOpensTheStoreAndTheOrderCentre() throws Exception {
        TestSupport.startServer();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.findViewById(R.id.tv_store).performClick();
        ShoppingStore store = Robolectric.buildActivity(ShoppingStore.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        // No wait is used here: the six grid cells must be present as soon as setup returns.
        assertEquals(6, ((GridView) store.findViewById(R.id.gv1)).getAdapter().getCount());
        store.findViewById(R.id.home_top_btn_contacts).performClick();
        // Page index 1 is the pager's second page, where the hot-goods list lives.
        assertEquals(1, ((ViewPager) store.findViewById(R.id.vPager)).getCurrentItem());
        ListView hot = store.findViewById(R.id.lv_store);
        // The hot goods arrive asynchronously; the test waits for exactly two rows.
        until("hot goods", () -> hot.getAdapter().getCount() == 2);
        // A row inflated with a null convertView is driven directly; its + taps update its own
        // count text.
        View row = hot.getAdapter().getView(0, null, hot);
        row.findViewById(R.id.addbt).performClick();
        row.findViewById(R.id.addbt).performClick();
        // Two taps on + show "2" in the row's count field.
        assertEquals("2", ((TextView) row.findViewById(R.id.ttt)).getText().toString());

        shop.findViewById(R.id.tv_orders).performClick();
        OrderCenter center = Robolectric.buildActivity(OrderCenter.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        center.findViewById(R.id.dingdan).performClick();
        // getNextStartedActivity removes each intent as it is read, so each assertion sees only
        // the activity its own tap started.
        assertEquals(CommodityOrder.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.fu).performClick();
        assertEquals(ServiceOrder.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each hot-goods row counts its own taps: + on the first row leaves the second row's count alone. */
    @Test
    public void hotGoodsRowsCountTheirOwnTaps() throws Exception {
        TestSupport.startServer();
        ShoppingStore store = Robolectric.buildActivity(ShoppingStore.class).setup().get();
        ListView hot = store.findViewById(R.id.lv_store);
        until("hot goods", () -> hot.getAdapter().getCount() == 2);
        View first = hot.getAdapter().getView(0, null, hot);
        // Both rows are built before any tap, so the second row would show any count that leaked
        // from the first.
        View second = hot.getAdapter().getView(1, null, hot);
        first.findViewById(R.id.addbt).performClick();
        first.findViewById(R.id.addbt).performClick();
        assertEquals("2", ((TextView) first.findViewById(R.id.ttt)).getText().toString());
        // An untouched row shows empty text, not "0".
        assertEquals("", ((TextView) second.findViewById(R.id.ttt)).getText().toString());
    }
}
