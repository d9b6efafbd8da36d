/*
 * Adds member 3 to community 1 in the server's tables, logs in as member 1 and opens home, then
 * checks that the recommendation popup lists exactly that member. The popup is recognised by its
 * PopupWindowHome type; its content is a ViewPager whose pages are GridViews of RecomFreinds. Both
 * tables are copied before the edit and put back in finally, so later tests on the same Store see
 * the original rows.
 */
package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.RecomFreinds;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.PopupWindowHome;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.utils.JUFENGUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyRecomFriendsTest {

    /** A neighbour of the community whom member 1 does not follow pops up once on the home tab. */
    @Test
    public void recommendedNeighboursPopUp() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        // deepCopy gives independent arrays, since the add calls below change the live tables.
        JsonArray members = store.table("members").deepCopy(), rooms = store.table("my_communities").deepCopy();
        JsonObject m = new JsonObject();
        m.addProperty("member_id", "3");
        m.addProperty("nick_name", "王五");
        store.table("members").add(m);
        JsonObject r = new JsonObject();
        r.addProperty("member_id", "3");
        r.addProperty("community_id", "1");
        store.table("my_communities").add(r);
        try {
            JUFENGUtils.getInstance().init(HomeFixture.logIn("Y"));
            HomeFixture.home();
            // Only a PopupWindowHome ends the wait, so any other popup shown first does not
            // satisfy it.
            TestSupport.until("popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PopupWindowHome);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ViewPager pager = (ViewPager) popup.getContentView();
            assertEquals(1, pager.getAdapter().getCount());
            // Page 0 is taken as the pager's first child view, which exists once the pager has
            // created that page.
            GridView page = (GridView) pager.getChildAt(0);
            assertEquals(1, page.getAdapter().getCount());
            assertEquals("王五", ((RecomFreinds) page.getAdapter().getItem(0)).getNick_name());
        } finally {
            // JsonObject.add replaces an existing key, so the copies restore both tables even when
            // an assertion failed.
            store.data.add("members", members);
            store.data.add("my_communities", rooms);
        }
    }
}
