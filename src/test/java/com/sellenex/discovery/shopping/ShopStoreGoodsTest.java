/*
 * Tests a shop's goods page (Store for seller 7) against the test server: its goods list, its sort
 * tree and its recommendation page. The first test adds and removes one goods and checks the cart
 * row, the badge and the flying-image animation layer. The second expands the first sort group and
 * picks its second child, which narrows the goods list and marks that child. The third reads the
 * recommendation grid and the goods id a tap hands to the detail screen.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopStoreGoodsTest {

    /** A shop's goods page: its goods listed; adding one puts it in the cart and the badge counts it. */
    @Test
    public void addAShopsGoodsToTheCart() throws Exception {
        TestSupport.startServer();
        // visible() attaches the window, so the add animation has a decor view to draw its layer
        // on.
        Store store = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().visible().get();
        ListView lv = store.findViewById(R.id.lv_product);
        // Three goods are served for seller 7; row 2, the third, is the one added.
        until("goods listed", () -> lv.getAdapter().getCount() == 3);
        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("土鸡蛋30枚", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.iv_add).performClick();
        // Idling the main looper for one second lets the fly-to-cart animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the image flies to the cart
        // Only the content view is left in the decor view once the animation layer is removed.
        assertEquals(1, ((ViewGroup) store.getWindow().getDecorView()).getChildCount()); // and its layer leaves the window
        assertEquals(1, new ShopCartDao(store).queryByGoodsId("3002").get(0).getNumber());
        row.findViewById(R.id.iv_reduce).performClick();
        // One reduce tap after one add brings the badge back to "0".
        assertEquals("0", ((TextView) store.findViewById(R.id.car_count)).getText().toString());
    }

    /** The shop's sorts: picking a sub-sort lists only its goods and marks it. */
    @Test
    public void pickASortOfTheShop() throws Exception {
        TestSupport.startServer();
        Store store = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().get();
        ExpandableListView el = store.findViewById(R.id.el_sort);
        ListView lv = store.findViewById(R.id.lv_product);
        // Both the two sort groups and the three goods load asynchronously; the test waits for
        // both before clicking.
        until("sorts and goods", () -> el.getExpandableListAdapter().getGroupCount() == 2 && lv.getAdapter().getCount() == 3);
        // Flat positions count only visible rows, so the group must be expanded first: group 0
        // then sits at flat 0 and its children at 1 and 2, giving flat 2 for child 1.
        el.expandGroup(0);
        int flat = el.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        // A click on a flat position that belongs to a child is routed to the child-click
        // handling; no row view is needed.
        el.performItemClick(null, flat, 0);
        until("one sort's goods", () -> lv.getAdapter().getCount() == 1);
        assertEquals("有机小米1kg", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_name)).getText().toString());
        // A freshly built child view shows the state kept in the adapter, so its text and colour
        // show the pick.
        TextView child = el.getExpandableListAdapter().getChildView(0, 1, false, null, el).findViewById(R.id.child_textView);
        assertEquals("杂粮", child.getText().toString());
        // The picked child's text is drawn in this opaque ARGB colour.
        assertEquals(0xffe97d13, child.getCurrentTextColor());
    }

    /** The shop's recommendations: its goods in stock, most sold first; a tap opens the goods. */
    @Test
    public void recommendedGoodsOpenTheGoods() throws Exception {
        TestSupport.startServer();
        Store store = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().get();
        store.findViewById(R.id.textView2).performClick();
        StoreRecommend a = Robolectric.buildActivity(StoreRecommend.class, shadowOf(store).getNextStartedActivity()).setup().get();
        GridView gv = a.findViewById(R.id.gv_recommend);
        until("recommended", () -> gv.getAdapter() != null);
        // Two goods are recommended, only those in stock, and row 0 is the most sold.
        assertEquals(2, gv.getAdapter().getCount());
        View cell = gv.getAdapter().getView(0, null, gv);
        assertEquals("土鸡蛋30枚", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        // The recommendation cell prints its price with the full-width ￥, while the detail page
        // uses ¥.
        assertEquals("￥36.00", ((TextView) cell.findViewById(R.id.tv_bottomPrice)).getText().toString());
        gv.performItemClick(cell, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailSortActivity.class.getName(), open.getComponent().getClassName());
        // The tap hands the goods id to the detail screen as the extra "goods_id".
        assertEquals("3002", open.getStringExtra("goods_id"));
    }
}
