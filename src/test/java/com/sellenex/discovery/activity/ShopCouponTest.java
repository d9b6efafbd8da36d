/*
 * Follows one coupon flow: member 1 of community 1 at 32.06,118.79 opens SideDiscountActivity,
 * claims the coupon at list position 1 through the confirm dialog and then taps it again to open
 * its shop. The server must record a claim of coupon 81 and raise its issued_nums to 4. Once the
 * row's bean has is_get "Y", the same tap starts Store with sellerId "7" instead of offering the
 * claim.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.CouponBean;
import com.sellenex.discovery.shopping.Store;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopCouponTest {

    /** Claim a nearby coupon; the claimed coupon then opens its shop. */
    @Test
    public void claimACouponThenOpenItsShop() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("lat1", "32.06", ctx);
        SharedPreUtils.putString("lng1", "118.79", ctx);
        Community c = new Community();
        c.setCommunity_id("1");
        c.setCity_id("320100");
        CommunitDao.getInstance(ctx).add(c);

        SideDiscountActivity a = Robolectric.buildActivity(SideDiscountActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // Two coupons, counted as the adapter's count minus two.
        until("coupons listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 == 2);

        // Position and id are both 1, the first coupon row.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until("claimed", () -> store.where("coupon_claims", "member_id", "1").size() == 1);
        // The claim row names coupon 81, and that coupon's issued count in the store becomes 4.
        assertEquals("81", store.where("coupon_claims", "member_id", "1").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("4", store.find("coupons", "coupon_id", "81").get("issued_nums").getAsString());

        // Waits on the bean's is_get rather than on the view, so the second tap acts on updated
        // data.
        until("row marked claimed", () -> "Y".equals(((CouponBean.ReturnDataBean) lv.getAdapter().getItem(1)).getIs_get()));
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // The tap on a claimed coupon must start the shop screen with the coupon's seller id.
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(Store.class.getName(), shop.getComponent().getClassName());
        assertEquals("7", shop.getStringExtra("sellerId"));
    }
}
