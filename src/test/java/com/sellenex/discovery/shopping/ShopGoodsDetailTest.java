/*
 * Tests the goods detail screen (DetailSortActivity) and its cart actions. The first test reaches
 * it as a user would: Store for seller 7, then its recommendation page, then a tap on the first
 * recommended goods. The second builds it directly from a goods_id extra. Cart contents are read
 * back from the local database through ShopCartDao by goods id, not from the screen alone.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopGoodsDetailTest {

    /** A shop's recommended goods opens its details: add it to the cart, then buy it through the cart. */
    @Test
    public void addTheGoodsToTheCartAndBuyIt() throws Exception {
        TestSupport.startServer();
        Store store = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().get();
        // textView2 is the store's recommendation link.
        store.findViewById(R.id.textView2).performClick();
        StoreRecommend rec = Robolectric.buildActivity(StoreRecommend.class, shadowOf(store).getNextStartedActivity()).setup().get();
        GridView gv = rec.findViewById(R.id.gv_recommend);
        until("recommended", () -> gv.getAdapter() != null);
        // getView with a null convertView inflates a fresh cell to pass as the clicked view.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        DetailSortActivity a = Robolectric.buildActivity(DetailSortActivity.class, shadowOf(rec).getNextStartedActivity()).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        // Polls until the goods name is shown, since the details load asynchronously; price and
        // seller are read only after that.
        until("goods shown", () -> "土鸡蛋30枚".equals(name.getText().toString()));
        assertEquals("¥36.00", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("美林生鲜", ((TextView) a.findViewById(R.id.tv_seller)).getText().toString());

        a.findViewById(R.id.tv_add).performClick();
        a.findViewById(R.id.tv_add).performClick();
        // Two taps give one cart row with quantity 2, not two rows of quantity 1.
        assertEquals(2, new ShopCartDao(a).queryByGoodsId("3002").get(0).getNumber());
        // The cart badge shows the quantity, 2, not the number of rows.
        assertEquals("2", ((TextView) a.findViewById(R.id.car_count)).getText().toString());
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals(ShoppingCartYes.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Buying only opens the cart; the quantity stays 2 and does not go up by one.
        assertEquals(2, new ShopCartDao(a).queryByGoodsId("3002").get(0).getNumber());
    }

    /** Goods out of stock can be neither added nor bought. */
    @Test
    public void goodsOutOfStock() throws Exception {
        TestSupport.startServer();
        // Goods 3003 is out of stock on the test server.
        DetailSortActivity a = Robolectric.buildActivity(DetailSortActivity.class, new Intent().putExtra("goods_id", "3003")).setup().get();
        until("goods shown", () -> "有机小米1kg".equals(((TextView) a.findViewById(R.id.tv_name)).getText().toString()));
        a.findViewById(R.id.tv_add).performClick();
        a.findViewById(R.id.tv_buy).performClick();
        // Neither tap wrote a cart row for the goods.
        assertEquals(0, new ShopCartDao(a).queryByGoodsId("3003").size());
        // A null here means neither tap started any activity, so buy did not open the cart.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
