/*
 * Checks two rows of the Me tab, fragment f4. 我的活动 lists the member's events, and 我的收藏 lists
 * favourited events; after one is unfavourited in its details screen, it leaves the list when the
 * list screen resumes. open starts the server, logs member 1 in, taps the row and builds the
 * started screen. subjects joins the listed subjects into one string for a single comparison. A
 * separate test covers MyActivity setting up with an empty stored community list.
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.DetailsActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CollectionMain;
import com.sellenex.my.main.MyActivity;
import com.sellenex.server.MeilinServer;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopMeTest {

    /** The screen that the Me tab's row starts. */
    private static <T extends Activity> ActivityController<T> open(int row, Class<T> screen) throws Exception {
        // The returned store is not kept here; tests that need to seed rows call startServer
        // themselves before open.
        TestSupport.startServer();
        logIn("Y");
        HomeActivity home = home();
        // tab clicks the bottom tab, drains the main looper and returns fragment f4's view; the
        // row id is looked up inside that view.
        tab(home, R.id.linearlayout4, "f4").findViewById(row).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity, so callers can pause and resume the
        // screen later.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Joins each item's subject with one space and trims the last one; an empty adapter gives "",
     * and items that are not ActivityBean.ReturnDataBean make the cast throw.
     */
    private static String subjects(ListView lv) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.append(((ActivityBean.ReturnDataBean) lv.getAdapter().getItem(i)).getSubject()).append(' ');
        }
        return out.toString().trim();
    }

    /** 我的活动: the events of my community that I published or joined. */
    @Test
    public void myEventsFromTheMeTab() throws Exception {
        ListView lv = open(R.id.wodehuodong, MyActivity.class).get().findViewById(R.id.listView);
        // Polls because the list is filled only after the server replies.
        until("listed", () -> lv.getAdapter().getCount() > 0);
        assertEquals("周末跳蚤市场 亲子手工课 秋季运动会", subjects(lv));
    }

    /** 我的活动 with no community stored sets up without throwing. */
    @Test
    public void myEventsOpenWithNoCommunityStored() throws Exception {
        TestSupport.startServer();
        // Stores an empty community list, so MyActivity sets up with no community to read.
        Futil.Sava_my_communityList(new JSONArray("[]"));
        Robolectric.buildActivity(MyActivity.class).setup();
    }

    /** 我的收藏: the events I favourited; one unfavourited in its details leaves the list on return. */
    @Test
    public void myFavouritesFromTheMeTab() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        // Adds favourite rows for events 41 and 44 owned by member 1, which is why two subjects
        // are expected.
        for (String id : new String[]{"41", "44"}) {
            JsonObject fav = new JsonObject();
            fav.addProperty("id", id);
            fav.addProperty("member_id", "1");
            store.table("activity_favs").add(fav);
        }
        ActivityController<CollectionMain> c = open(R.id.wodeshoucang, CollectionMain.class);
        ListView lv = c.get().findViewById(R.id.listView);
        until("listed", () -> lv.getAdapter().getCount() == 2);
        assertEquals("元旦联欢会 中秋赏月", subjects(lv));

        // getView builds a fresh row for position 0, and clicking its details area starts
        // DetailsActivity from the list screen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rr_details).performClick();
        // Pausing here lets the later resume run the list screen's return path, which the relist
        // check depends on.
        c.pause();
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        d.findViewById(R.id.ll_Interest).performClick();
        // The label text starting with 收藏 shows the event is no longer favourited.
        until("unfavourited", () -> ((TextView) d.findViewById(R.id.tv_Interest)).getText().toString().startsWith("收藏"));
        c.resume();
        // The count drops from 2 to 1 only after resume, and the remaining subject is the other
        // event.
        until("relisted", () -> lv.getAdapter().getCount() == 1);
        assertEquals("中秋赏月", subjects(lv));
    }
}
