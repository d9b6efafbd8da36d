/*
 * Checks the post detail reached from a menu entry. TiaoZhuanUtils.Go routes an entry with
 * app_home_id "2" and open_url "21" to LlyVipDetailActivity for post 21. The test checks the post
 * text, and that the comment count equals the store's rows for news_id 21. It checks the first
 * row's nick and text, and that a row click starts TalkActivity for the post and the commenter.
 * The avatar click starts a profile for member 2, and building that profile records member 1's
 * visit.
 */
package com.sellenex.lly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.applist.bean.AppBean;
import com.sellenex.fragment.TalkActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsPostCommentsTest {

    /** A menu entry with app key 2 opens the post's detail: its comments; a comment is replied to, an avatar opens the profile, whose visit is recorded. */
    @Test
    public void postComments() throws Exception {
        com.sellenex.server.MeilinServer.Store store = TestSupport.startServer();
        HomeFixture.logIn("Y");
        Application app = RuntimeEnvironment.getApplication();
        AppBean entry = new AppBean();
        entry.setApp_home_id("2");
        entry.setOpen_url("21");
        // Go is given the application context, so the started intent is read from the
        // application's shadow, not an activity's.
        TiaoZhuanUtils.Go(app, entry);
        final LlyVipDetailActivity detail = Robolectric.buildActivity(LlyVipDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.lv_comment);
        // The adapter stays null until the comments reply has arrived.
        TestSupport.until("comments", () -> list.getAdapter() != null);
        assertEquals("谁家的快递放错门口了", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // Compared with the store's rows rather than a fixed number, so changes to the seed
        // comments do not break it.
        assertEquals(store.where("news_comments", "news_id", "21").size(), list.getAdapter().getCount());
        // Builds row 0 directly from the adapter; the row's listeners fire even though it is not
        // laid out in the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.nick)).getText().toString());
        assertEquals("已经拿走了", ((TextView) row.findViewById(R.id.address)).getText().toString());

        row.findViewById(R.id.root_all).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("21", reply.getStringExtra("id"));
        // The commenter of the first row is member 2, who is also the member the avatar opens.
        assertEquals("2", reply.getStringExtra("reply_member_id"));
        row.findViewById(R.id.icon).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals("2", profile.getStringExtra("member_id"));
        // 个人资料 shows 李四 and records member 1's visit, which 谁看过我 lists for 李四.
        DetailDataActivity data = Robolectric.buildActivity(DetailDataActivity.class, profile).setup().get();
        TestSupport.until("profile", () -> "李四".equals(((TextView) data.findViewById(R.id.tv_detail_nick)).getText().toString()));
        // The visit row found by visitor_id 1 must point at member 2, the profile just opened.
        assertEquals("2", store.find("visits", "visitor_id", "1").get("member_id").getAsString());
    }
}
