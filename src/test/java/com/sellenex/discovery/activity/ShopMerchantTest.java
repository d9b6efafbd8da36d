/*
 * Drives the coupon list into the shops-near-me screen (Merchant) and from there into a shop's
 * Store. Both tests go through shopsNearby, which starts the test server, opens the coupon screen
 * at a given position through ShopCouponTabsTest.coupons, taps its platform coupon and builds
 * Merchant from the intent that tap started. Lists fill asynchronously, so each check first polls
 * with TestSupport.until.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopMerchantTest {

    /** A sold-out platform coupon (seller 0) opens the shops near me; a shop opens its Store. */
    @Test
    public void aPlatformCouponOpensTheShopsNearby() throws Exception {
        Merchant m = shopsNearby("32.06", "118.79");
        ListView shops = m.findViewById(R.id.listView);
        // The shop list fills after an asynchronous answer, so the test polls until exactly one
        // shop is listed before reading it.
        until("shops listed", () -> shops.getAdapter().getCount() == 1);
        // Each adapter item is a plain string of the shop name followed by its distance.
        assertEquals("美林生鲜  0.8km", shops.getAdapter().getItem(0));
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        // getNextStartedActivity removes the intent from the shadow's queue, so it returns only
        // the intent started by the tap above.
        Intent store = shadowOf(m).getNextStartedActivity();
        assertEquals(Store.class.getName(), store.getComponent().getClassName());
        assertEquals("7", store.getStringExtra("sellerId"));
    }

    /** With no position known, the shops near me say so. */
    @Test
    public void withNoPositionTheShopsNearbySaySo() throws Exception {
        // Empty strings stand for an unknown position.
        Merchant m = shopsNearby("", "");
        // Polls until the empty-state text is non-empty, because it is blank until the position
        // check answers.
        until("answered", () -> !((TextView) m.findViewById(R.id.tv_empty)).getText().toString().isEmpty());
        assertEquals("无法定位", ((TextView) m.findViewById(R.id.tv_empty)).getText().toString());
    }

    /** The member at lat/lng taps the platform coupon of the coupon list: the shops near me. */
    private static Merchant shopsNearby(String lat, String lng) throws Exception {
        TestSupport.startServer();
        SideDiscountActivity a = ShopCouponTabsTest.coupons(lat, lng);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // The pull-to-refresh list's adapter counts two rows beyond the coupons, so a count of 4
        // means two coupons are listed; the null check covers the moment before any adapter is
        // set.
        until("coupons listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 == 2);
        // Position 2 is an adapter position, and the adapter counts the two extra rows as well.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        // The Merchant screen is built by hand from the intent the coupon tap started, because
        // Robolectric does not start activities by itself.
        return Robolectric.buildActivity(Merchant.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }
}
