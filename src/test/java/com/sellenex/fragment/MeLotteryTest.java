/*
 * Checks the red-packet draw end to end: it moves community 1's hongbao session so it is running
 * now, follows the home card into ChouActivity, draws, and checks both the shown result and the
 * server's tables. The Store returned by startServer is edited in place before login and home, so
 * the app's first requests already see the moved session. A second draw must be refused and leave
 * a single draw row.
 */
package com.sellenex.fragment;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.home;
import static com.sellenex.meilin.HomeFixture.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.choujiang.ui.ChouActivity;
import com.sellenex.server.MeilinServer;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MeLotteryTest {

    /** While a session runs, the home card opens the draw; a draw adds its packet to the balance, once. */
    @Test
    public void aDrawDuringTheSessionPaysARedPacketOnce() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        // Unix seconds: start_time 600 s in the past and last_time 3000 s ahead put now inside the
        // session window for the whole test.
        long now = System.currentTimeMillis() / 1000;
        JsonObject session = store.find("hongbao", "community_id", "1");
        session.addProperty("start_time", String.valueOf(now - 600));
        session.addProperty("last_time", String.valueOf(now + 3000));
        logIn("Y");
        HomeActivity home = home();
        until("session running", () -> "活动进行中".equals(((TextView) home.findViewById(R.id.daojishi)).getText().toString()));
        home.findViewById(R.id.choujiang).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The card only starts ChouActivity; it is built from the captured intent so the draw
        // button can be pressed.
        ChouActivity chou = Robolectric.buildActivity(ChouActivity.class, next).setup().get();
        until("session shown", () -> text(chou, R.id.daojishi).equals("活动进行中"));

        chou.findViewById(R.id.btn_chou).performClick();
        until("drawn", () -> text(chou, R.id.tv_result).length() > 0);
        assertEquals("恭喜抽中红包 ￥1.88，已存入余额", text(chou, R.id.tv_result));
        // Read straight from the member row: 89.88 is the 88.00 balance the other tests see plus
        // the 1.88 packet.
        assertEquals("89.88", store.find("members", "member_id", "1").get("balance").getAsString());
        chou.findViewById(R.id.btn_chou).performClick();
        // The refusal shows only as a toast, so the wait polls the latest toast text.
        until("refused", () -> "您已抽过本场红包".equals(ShadowToast.getTextOfLatestToast()));
        // Still one row in hongbao_draws for member 1, so the refused draw wrote nothing.
        assertEquals(1, store.where("hongbao_draws", "member_id", "1").size());
    }

    private static String text(ChouActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
