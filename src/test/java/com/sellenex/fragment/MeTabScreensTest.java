/*
 * Opens screens from the fourth home tab and checks each against the Store of the server that
 * TestSupport.startServer starts. setUp starts the server, logs in, writes a meilin_code
 * preference and switches the home activity to the tab. open taps a row, takes the intent the home
 * activity started and builds that activity class, so each test works on the real target screen.
 * Tests seed or read the Store's tables directly to check what the screens requested and stored.
 */
package com.sellenex.fragment;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.home;
import static com.sellenex.meilin.HomeFixture.logIn;
import static com.sellenex.meilin.HomeFixture.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.longPay.JianHangWeb;
import com.sellenex.longPay.ResuetActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's rows: my coupons, balance and top-up, my neighbour friends, the membership card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MeTabScreensTest {
    private MeilinServer.Store store;
    private HomeActivity home;
    private View me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.startServer();
        // logIn returns the context the preferences are written to; ML0001 is stored there because
        // the membership card shows it.
        SharedPreUtils.putString("meilin_code", "ML0001", logIn("Y")); // as login keeps it
        home = home();
        me = tab(home, R.id.linearlayout4, "f4");
    }

    /** Taps the Me tab's row and starts the screen it opens. */
    private Activity open(int row) {
        me.findViewById(row).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The class comes from the intent's component, so open works for any row without naming
        // the activity it starts.
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The unchecked cast only narrows Class<?> to an Activity type; a missing class
            // becomes an AssertionError so the test fails without a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myCouponsListTheClaimedOnesAndOpenTheirSeller() throws Exception {
        // A claim row for member 1 with id 81 is added before the screen opens, so the list shows
        // exactly that one claimed coupon.
        JsonObject claim = new JsonObject();
        claim.addProperty("id", "81");
        claim.addProperty("member_id", "1");
        store.table("coupon_claims").add(claim);
        Activity coupons = open(R.id.youhuiquan);
        ListView list = coupons.findViewById(R.id.lv_coupon);
        until("my coupons", () -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates and binds row 0 directly, without laying the
        // ListView out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("满50减10", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.yijinglingqu).getVisibility());
        // performItemClick calls the item click listener for position 0 as a tap would.
        list.performItemClick(row, 0, 0);
        Intent seller = shadowOf(coupons).getNextStartedActivity();
        assertEquals(Store.class.getName(), seller.getComponent().getClassName());
        assertEquals("7", seller.getStringExtra("sellerId"));
    }

    @Test
    public void theBalanceShowsAndATopUpStaysUnpaid() throws Exception {
        Activity yue = open(R.id.chongzhi);
        until("balance", () -> text(yue, R.id.tv_balance).equals("￥ 88.00"));
        // An empty amount is rejected with a toast before any order is sent.
        yue.findViewById(R.id.btn_chongzhi).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) yue.findViewById(R.id.et_money)).setText("50");
        yue.findViewById(R.id.btn_chongzhi).performClick();
        // The bank page starts only after the order request answers; peekNextStartedActivity waits
        // without taking the intent, and getNextStartedActivity then takes it.
        until("the bank's page", () -> shadowOf(yue).peekNextStartedActivity() != null);
        Intent bank = shadowOf(yue).getNextStartedActivity();
        assertEquals(JianHangWeb.class.getName(), bank.getComponent().getClassName());
        // The order row exists with amount 50.00 but is_paid N: creating the order does not pay
        // it.
        JsonObject order = store.find("recharges", "member_id", "1");
        assertEquals("50.00", order.get("amount").getAsString());
        assertEquals("N", order.get("is_paid").getAsString());
        // Building JianHangWeb starts ResuetActivity at once; with nothing paid it shows 支付失败 and
        // the member's balance stays at 88.00.
        JianHangWeb page = Robolectric.buildActivity(JianHangWeb.class, bank).setup().get();
        Intent res = shadowOf(page).getNextStartedActivity();
        assertEquals("支付失败", text(Robolectric.buildActivity(ResuetActivity.class, res).setup().get(), R.id.tv_state));
        assertEquals("88.00", store.find("members", "member_id", "1").get("balance").getAsString());
    }

    @Test
    public void myNeighbourFriendsAreListed() throws Exception {
        Activity friends = open(R.id.wodelinyou);
        RecyclerView list = friends.findViewById(R.id.rv_friends);
        until("friends", () -> list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes UNSPECIFIED specs, since spec 0 encodes mode UNSPECIFIED with size
        // 0; layout at 1080 by 1920 then creates the row views so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void theMembershipCardShowsTheMember() throws Exception {
        Activity card = open(R.id.wodehuiyuanka);
        assertEquals("张三", text(card, R.id.tv_name));
        assertEquals("美邻号：ML0001", text(card, R.id.tv_code));
        assertEquals("美林小区1栋101", text(card, R.id.tv_address));
        // Only the balance is awaited; the name, code, address and integral are asserted without
        // waiting, so they are already set when the screen is built.
        until("balance", () -> text(card, R.id.tv_balance).equals("余额 ￥ 88.00"));
        assertEquals("积分 0", text(card, R.id.tv_integral));
    }
}
