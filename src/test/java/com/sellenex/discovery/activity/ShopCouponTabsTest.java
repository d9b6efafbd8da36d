/*
 * Checks the tabs of SideDiscountActivity against the test server: a coupon claimed on tab 2 shows
 * as claimed there and on tab 3, tab 3 leaves out a shop when the member's stored position is
 * farther away, and with no stored community the all tab and tab 3 show lv_noorder instead of the
 * list. coupons() writes the login, the lat1 and lng1 position and community 1 before building the
 * screen. shown() finds the view of an attached fragment of a tab, list() waits for it and unwraps
 * its ListView, and row() builds a fresh row view from current adapter data.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopCouponTabsTest {

    /** Tab 2 claims a coupon and marks its row claimed; tab 3 (within 3 km) lists it as claimed. */
    @Test
    public void aCouponClaimedOnTabTwoShowsClaimedOnTabsTwoAndThree() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        SideDiscountActivity a = coupons("32.06", "118.79");

        a.findViewById(R.id.rr_Recommendation).performClick();
        ListView tab2 = list(a, SideDiscountSecondFragment.class);
        // Coupons are counted as the adapter's count minus two and read from position 1, so tab 2
        // must list two coupons here.
        until("tab 2 listed", () -> tab2.getAdapter() != null && tab2.getAdapter().getCount() - 2 == 2);
        // Before claiming, the row shows the lijilingqu view.
        assertEquals(View.VISIBLE, row(tab2, 1).findViewById(R.id.lijilingqu).getVisibility());
        // Tapping row 1 brings up the confirm dialog; its ok button sends the claim.
        tab2.performItemClick(row(tab2, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Exactly one claim row for member 1 must reach the server store.
        until("claimed", () -> store.where("coupon_claims", "member_id", "1").size() == 1);
        // The row is rebuilt on each poll, so the check sees the adapter's updated data:
        // yijinglingqu visible, lijilingqu gone.
        until("tab 2 row claimed", () -> row(tab2, 1).findViewById(R.id.yijinglingqu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(tab2, 1).findViewById(R.id.lijilingqu).getVisibility());

        a.findViewById(R.id.rr_shop_details).performClick();
        ListView tab3 = list(a, SideDiscountThirdFragment.class);
        // At 32.06,118.79 tab 3 lists a single coupon, and it shows as already claimed.
        until("tab 3 listed", () -> tab3.getAdapter() != null && tab3.getAdapter().getCount() - 2 == 1);
        assertEquals(View.VISIBLE, row(tab3, 1).findViewById(R.id.yijinglingqu).getVisibility());
    }

    /** Tab 3 measures from where the member is: 4 km from the shop, its coupon is not within 3 km. */
    @Test
    public void tabThreeLeavesOutAShopFartherThanThreeKm() throws Exception {
        TestSupport.startServer();
        // The member stands at 32.10,118.80 instead of the 32.06,118.79 used in the other tests.
        SideDiscountActivity a = coupons("32.10", "118.80");
        a.findViewById(R.id.rr_shop_details).performClick();
        until("tab shown", () -> shown(a, SideDiscountThirdFragment.class) != null);
        View tab3 = shown(a, SideDiscountThirdFragment.class);
        // The list turning GONE is the sign that the tab has handled the reply; the empty view
        // must then be visible.
        until("tab 3 answered", () -> tab3.findViewById(R.id.listView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab3.findViewById(R.id.lv_noorder).getVisibility());
    }

    /** With no community stored, the all tab and tab 3 show their empty views instead of crashing. */
    @Test
    public void withNoCommunityStoredTheTabsShowTheirEmptyViews() throws Exception {
        TestSupport.startServer();
        // Saves an empty community list, so the screen is built without coupons() and with no
        // community.
        Futil.Sava_my_communityList(new JSONArray("[]"));
        SideDiscountActivity a = Robolectric.buildActivity(SideDiscountActivity.class).setup().get();
        until("all tab shown", () -> shown(a, SideDiscountAllFragment.class) != null);
        View all = shown(a, SideDiscountAllFragment.class);
        until("all tab answered", () -> all.findViewById(R.id.listView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, all.findViewById(R.id.lv_noorder).getVisibility());

        a.findViewById(R.id.rr_shop_details).performClick();
        until("tab shown", () -> shown(a, SideDiscountThirdFragment.class) != null);
        View tab3 = shown(a, SideDiscountThirdFragment.class);
        until("tab 3 answered", () -> tab3.findViewById(R.id.listView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab3.findViewById(R.id.lv_noorder).getVisibility());
    }

    /** The coupons screen of a member of community 1 at lat/lng. */
    static SideDiscountActivity coupons(String lat, String lng) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("lat1", lat, ctx);
        SharedPreUtils.putString("lng1", lng, ctx);
        Community c = new Community();
        c.setCommunity_id("1");
        c.setCity_id("320100");
        // Adds community 1 with city 320100 to the local community table that the screen reads.
        CommunitDao.getInstance(ctx).add(c);
        return Robolectric.buildActivity(SideDiscountActivity.class).setup().get();
    }

    private static ListView list(SideDiscountActivity a, Class<? extends Fragment> tab) throws InterruptedException {
        until("tab shown", () -> shown(a, tab) != null);
        return ((PullToRefreshListView) shown(a, tab).findViewById(R.id.listView)).getRefreshableView();
    }

    /** The view of the tab's fragment, once it is attached. */
    private static View shown(SideDiscountActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A detached fragment of the tab is skipped, so only the one currently attached gives
            // a view; null until then, which until() polls for.
            if (tab.isInstance(f) && !f.isDetached()) {
                return f.getView();
            }
        }
        return null;
    }

    private static View row(ListView lv, int pos) {
        // A null convertView makes the adapter build a new row, so the view reflects the adapter's
        // current data instead of a stale on-screen child.
        return lv.getAdapter().getView(pos, null, lv);
    }
}
