/*
 * Checks that HotMoreFood lists the server's two hot goods, and that the add button on the second
 * row writes one unit of goods 3002 into the cart, read back through ShopCartDao.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopHotGoodsTest {

    /** The hot goods list: a row's add button puts the goods in the cart. */
    @Test
    public void addAHotGoodsToTheCart() throws Exception {
        TestSupport.startServer();
        HotMoreFood a = Robolectric.buildActivity(HotMoreFood.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_goods);
        // The goods arrive after the request returns, and the wait requires exactly two.
        until("hot goods listed", () -> lv.getAdapter().getCount() == 2);
        // The row is built by asking the adapter directly with no recycled view, so no layout pass
        // is needed, unlike with a RecyclerView.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("土鸡蛋30枚", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.imgRightAdd).performClick();
        // The cart is queried through a new DAO instance by goods id 3002, the goods on row 1. A
        // number of 1 is what a single click adds.
        assertEquals(1, new ShopCartDao(a).queryByGoodsId("3002").get(0).getNumber());
    }
}
