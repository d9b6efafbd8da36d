/*
 * Drives one path through the shop with Robolectric. Member 1's login and community 1 are stored
 * first. ShopActivity's store button then starts ShoppingStore, whose home_top_btn_more control
 * shows a RecyclerView of merchants, and tapping the second merchant starts JiaZhengStore for
 * seller 72. Each screen is built from the intent the previous one started, so the steps must run
 * in this order.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.JiaZhengStore;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopStoreServiceTest {

    /** The shop's 服务 tab lists the community's housekeeping merchants; a tap opens one. */
    @Test
    public void serviceTabOpensAMerchant() throws Exception {
        // Started before any activity exists, so the requests the screens make on creation have a
        // server to reach.
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        // The member id and session key in SharedPreferences are the stored login the screens read
        // before they call the server.
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        Community c = new Community();
        c.setCommunity_id("1");
        c.setCity_id("320100");
        // Community 1 in city 320100 is saved through CommunitDao so the shop screens have a
        // current community.
        CommunitDao.getInstance(ctx).add(c);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.findViewById(R.id.tv_store).performClick();
        // getNextStartedActivity hands over, and removes, the intent ShopActivity fired, so
        // ShoppingStore is built with the extras ShopActivity put in it.
        ShoppingStore a = Robolectric.buildActivity(ShoppingStore.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.home_top_btn_more).performClick();
        RecyclerView rv = a.findViewById(R.id.rv_service);
        // The merchant list fills after the server answers, so the test waits for exactly two
        // items before it touches any row.
        until("merchants", () -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its row views only during layout, so measuring and laying out at
        // 1080×1920 is what makes getChildAt(1) return the second merchant's row instead of null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("好帮手保洁", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        rv.getChildAt(1).performClick();
        // The intent is read from ShoppingStore, not ShopActivity, because the row click starts
        // the merchant screen from ShoppingStore.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(JiaZhengStore.class.getName(), open.getComponent().getClassName());
        // The second merchant's seller id travels as a String extra named sellerId.
        assertEquals("72", open.getStringExtra("sellerId"));
    }
}
