/*
 * Robolectric test that the show-menu button in MoreAppActivity adds menu 31 to member 1's apps on
 * the in-process MeilinServer. It logs in by writing member_id and session_key to SharedPreUtils,
 * then clicks the button. It runs the main looper until the success toast appears, because the
 * reply comes from xUtils' threads. It then finds the new row in the server's member_apps table
 * and removes it afterwards so the shared store does not keep it.
 */
package com.sellenex.applist;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.sellenex.TestSupport;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyMoreAppTest {

    /**
     * Scans member 1's member_apps rows for menu_id 31 and returns the first match, or null. A
     * null return makes the test's getAsJsonObject call throw.
     */
    private static JsonElement shown(MeilinServer.Store s) {
        for (JsonElement e : s.where("member_apps", "member_id", "1")) {
            if ("31".equals(e.getAsJsonObject().get("menu_id").getAsString())) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void theButtonShowsMenu31InMyAppsAndSaysSo() throws Exception {
        MeilinServer.Store s = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        MoreAppActivity a = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        a.findViewById(R.id.bt_show_menu).performClick();
        TestSupport.until("update_menu_list reply", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonElement row = shown(s);
        assertEquals("31", row.getAsJsonObject().get("menu_id").getAsString());
        s.table("member_apps").remove(row);
    }
}
