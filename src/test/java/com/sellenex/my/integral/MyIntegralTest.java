/*
 * Robolectric tests of the points screens IntegralActivity1 and IntegralRanking, checked against
 * the server's store. Before each test, member 1's sign-in rows dated today are removed and kept
 * in today. After each test they are removed again and the kept rows are put back, so every test
 * starts unsigned for today without losing those rows. points() sums member 1's sign-in points
 * straight from the store for comparison with the screens, and head lays out the RecyclerView and
 * reads a view from its first holder.
 */
package com.sellenex.my.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyIntegralTest {
    /**
     * The store returned by startServer; the signs table is edited through it directly.
     */
    private MeilinServer.Store store;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("nick_name", "张三", RuntimeEnvironment.getApplication());
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"is_real\":\"Y\"}]"));
        // Not yet signed in today (an earlier test's sign-in is put back afterwards).
        today = takeTodaysSignIns();
    }

    /**
     * Drops any sign-in made for today during the test, then restores the rows taken out in logIn.
     */
    @After
    public void putBackTheSignIns() {
        takeTodaysSignIns();
        store.table("signs").addAll(today);
    }

    /**
     * Member 1's sign-ins for today that were taken out in logIn; it is empty if there were none.
     */
    private JsonArray today;

    private JsonArray takeTodaysSignIns() {
        JsonArray signs = store.table("signs");
        JsonArray taken = new JsonArray();
        // Walks backwards so that removing index i does not shift the rows still to be checked. A
        // forward loop would skip the row after each removal.
        for (int i = signs.size() - 1; i >= 0; i--) {
            JsonObject row = signs.get(i).getAsJsonObject();
            // LocalDate.now().toString() gives the ISO yyyy-MM-dd form, so sign_date must be
            // stored in that form to match.
            if (row.get("member_id").getAsString().equals("1") && row.get("sign_date").getAsString().equals(LocalDate.now().toString())) {
                // signs.remove(i) returns the removed element, which is moved into taken.
                taken.add(signs.remove(i));
            }
        }
        return taken;
    }

    /**
     * Counts every sign-in row of member 1, not only today's, giving the running total that the
     * screens display.
     */
    private int points() {
        int sum = 0;
        for (JsonElement e : store.where("signs", "member_id", "1")) {
            sum += e.getAsJsonObject().get("points").getAsInt();
        }
        return sum;
    }

    /**
     * Measures and lays out the list at 1080x1920 so that view holders exist, because
     * findViewHolderForAdapterPosition returns null before layout. It runs again on each call, so
     * every read sees rows rebound after a reply.
     */
    private static TextView head(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void signInEarnsPointsAndSharingReportsBack() throws Exception {
        IntegralActivity1 a = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The adapter reaches 3 items once the sign/info reply is bound; the head row is position
        // 0.
        TestSupport.until("sign/info reply", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("签到", head(list, R.id.tv_sign).getText().toString());
        int before = points();

        head(list, R.id.tv_sign).performClick();
        TestSupport.until("signed in", () -> "已签到".equals(head(list, R.id.tv_sign).getText().toString()));
        // One sign-in adds 5 points to both the store total and the displayed total. For example,
        // 20 before gives 25 in both.
        assertEquals(before + 5, points());
        assertEquals(String.valueOf(before + 5), head(list, R.id.tv_total_integral).getText().toString());

        head(list, R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx).performClick();
        // The share dialog's app_share_wx item is checked through the toast it shows right after
        // the click, with no wait.
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());

        head(list, R.id.tv_ranking).performClick();
        assertEquals(IntegralRanking.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRankingListsTheCommunityByPointsWithMyOwn() throws Exception {
        IntegralRanking a = Robolectric.buildActivity(IntegralRanking.class).setup().get();
        TextView mine = a.findViewById(R.id.tv_hyd_nub);
        TestSupport.until("ranking reply", () -> mine.getText().length() > 0);
        // The ranking's own-points text must equal the store sum, and the name must match the
        // nick_name saved in logIn.
        assertEquals(String.valueOf(points()), mine.getText().toString());
        assertEquals("张三", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertTrue(((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount() >= 1);
    }
}
