/*
 * Drives LinQuanActivity's feed for likes, hiding, deleting, commenting and paging, checking both
 * the rows shown and the server Store's tables. Before each test the server starts and logIn puts
 * member 1 in community 1 by writing preferences and replacing every stored Community. feed builds
 * a new activity, finds the tab's page and waits for posts; row binds each adapter position into a
 * fresh view holder to find a post by text, so it also sees items that are not laid out. The
 * static store and activity are shared by the helpers and refreshed by each startServer and feed
 * call.
 */
package com.sellenex.fragment;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The neighbourhood feed (我的邻圈 → Fragment2 → LlyFragmentDynamic) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class NeighbourFeedTest {
    static MeilinServer.Store store;
    static LinQuanActivity activity;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        logIn("1", "张三", "1");
    }

    /**
     * Writes the member id, a session key of "sk-" plus that id and the nickname to preferences;
     * the city id is fixed and the property id equals the community id.
     */
    static void logIn(String member, String nick, String community) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", member, ctx);
        SharedPreUtils.putString("session_key", "sk-" + member, ctx);
        SharedPreUtils.putString("nick_name", nick, ctx);
        Community c = new Community();
        c.setCommunity_id(community);
        c.setCity_id("320100");
        c.setProperty_id(community);
        c.setCommunity_name("美林小区");
        CommunitDao dao = CommunitDao.getInstance(ctx);
        // Every stored community is removed before adding, so the DAO holds only c and an earlier
        // login's community cannot linger.
        for (Community old : dao.getCalls()) {
            dao.remove(old);
        }
        dao.add(c);
    }

    /** Opens 我的邻圈 and waits for the feed of tab (0 this community, 1 the square). */
    static RecyclerView feed(int tab) throws Exception {
        // A new activity on each call, so reopening the feed reloads it from the server; activity
        // keeps the latest one for shadow checks.
        activity = Robolectric.buildActivity(LinQuanActivity.class).setup().get();
        Fragment f2 = activity.getSupportFragmentManager().findFragmentById(R.id.fl_neighbour_host);
        // Tab indexes the host fragment's child fragments in order, so 0 is this community and 1
        // the square.
        View page = f2.getChildFragmentManager().getFragments().get(tab).getView();
        RecyclerView rv = page.findViewById(R.id.listview1);
        until("posts listed", () -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /** The row of the post with this text, bound by the feed's own adapter (null if not listed). */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, String text) {
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // A fresh holder per position, bound by the feed's own adapter, so the text is what
            // the screen would show; view type 0 is passed for every row.
            RecyclerView.ViewHolder vh = a.createViewHolder(rv, 0);
            a.bindViewHolder(vh, i);
            if (text.equals(text(vh.itemView, R.id.tv_content))) {
                return vh.itemView;
            }
        }
        // Null means no bound row had exactly this tv_content text, which the tests use to show a
        // post is gone.
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean has(String table, String field, String value, String member) {
        // Each of the member's rows in table must have field, or get returns null and getAsString
        // throws.
        for (JsonElement e : store.where(table, "member_id", member)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void communityAndSquarePosts() throws Exception {
        RecyclerView rv = feed(0);
        // The community tab shows this community's post with its comment and not the other
        // community's post, which appears only on the square tab.
        until("the community's posts", () -> row(rv, "谁家的快递放错门口了") != null);
        View row = row(rv, "谁家的快递放错门口了");
        assertEquals("李四", text(row, R.id.tv_name));
        assertTrue(text(row, R.id.tv_comment_list).contains("李四: 已经拿走了"));
        assertNull(row(rv, "浦江花园的腊梅开了"));

        RecyclerView square = feed(1);
        until("the square's posts", () -> row(square, "浦江花园的腊梅开了") != null);
        assertEquals("浦江花园", text(row(square, "浦江花园的腊梅开了"), R.id.tv_community));
    }

    @Test
    public void likeThenUnlike() throws Exception {
        RecyclerView rv = feed(0);
        // The like view toggles: the first tap adds a news_likes row for news 21 and moves the
        // label from 赞 1 to 已赞 2; the second removes it and restores 赞 1.
        row(rv, "谁家的快递放错门口了").findViewById(R.id.tv_like).performClick();
        until("liked", () -> has("news_likes", "news_id", "21", "1"));
        until("row shows the like", () -> text(row(rv, "谁家的快递放错门口了"), R.id.tv_like).equals("已赞 2"));

        row(rv, "谁家的快递放错门口了").findViewById(R.id.tv_like).performClick();
        until("unliked", () -> !has("news_likes", "news_id", "21", "1"));
        until("row shows the unlike", () -> text(row(rv, "谁家的快递放错门口了"), R.id.tv_like).equals("赞 1"));
    }

    @Test
    public void hidePost() throws Exception {
        RecyclerView rv = feed(0);
        row(rv, "楼下有车挡住了消防通道").findViewById(R.id.tv_nosee).performClick();
        until("hidden", () -> has("news_hidden", "news_id", "24", "1"));
        until("row gone", () -> row(rv, "楼下有车挡住了消防通道") == null);
        // A new activity shows that the hide is stored on the server, not only dropped from the
        // open adapter.
        RecyclerView again = feed(0);
        until("still hidden when reopened", () -> row(again, "楼下有车挡住了消防通道") == null && row(again, "谁家的快递放错门口了") != null);
    }

    @Test
    public void deleteOwnPost() throws Exception {
        RecyclerView rv = feed(0);
        View mine = row(rv, "周末一起打羽毛球");
        // Delete shows only on the member's own post; another author's post has it GONE.
        assertEquals(View.GONE, row(rv, "谁家的快递放错门口了").findViewById(R.id.tv_delete).getVisibility());
        mine.findViewById(R.id.tv_delete).performClick();
        until("deleted", () -> store.find("news", "news_id", "22") == null);
        until("row gone", () -> row(rv, "周末一起打羽毛球") == null);
    }

    /** 不看他的, as member 2: every post of member 1 leaves member 2's feed. */
    @Test
    public void hideAuthor() throws Exception {
        // Logged in as member 2 in the same community, so the hide is stored under member 2 with
        // author_id 1.
        logIn("2", "李四", "1");
        RecyclerView rv = feed(0);
        row(rv, "出一辆儿童自行车").findViewById(R.id.tv_nosee2).performClick();
        until("author hidden", () -> has("news_hidden_authors", "author_id", "1", "2"));
        // Both conditions in one check, so the wait cannot pass on an empty feed: member 1's post
        // is gone while another author's post stays.
        until("his posts gone", () -> row(rv, "出一辆儿童自行车") == null && row(rv, "谁家的快递放错门口了") != null);
    }

    @Test
    public void comment() throws Exception {
        RecyclerView rv = feed(0);
        row(rv, "谁家的快递放错门口了").findViewById(R.id.tv_comment).performClick();
        // The main looper is idled so everything the tap posted runs before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent talk = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("21", talk.getStringExtra("id"));

        // TalkActivity takes news id 21 from the id extra; sending stores the comment for member
        // 1, and the still-open feed row shows it under the nickname set by logIn.
        TalkActivity t = Robolectric.buildActivity(TalkActivity.class, talk).setup().get();
        ((TextView) t.findViewById(R.id.et_talk_comment)).setText("谢谢提醒");
        t.findViewById(R.id.btn_talk_send).performClick();
        until("comment stored", () -> has("news_comments", "comment", "谢谢提醒", "1"));
        until("comment shown", () -> text(row(rv, "谁家的快递放错门口了"), R.id.tv_comment_list).contains("张三: 谢谢提醒"));
        // After sending, the talk screen finishes itself.
        assertTrue(t.isFinishing());
    }

    /** 16 posts in community 2: the first page holds 15, scrolling to its end loads the 16th. */
    @Test
    public void loadMore() throws Exception {
        // Sixteen copies of post 21 get ids 100 to 115 and community 2; the counts of 15 and 16
        // below hold only if community 2 has no other posts.
        for (int i = 0; i < 16; i++) {
            JsonObject n = store.find("news", "news_id", "21").deepCopy();
            n.addProperty("news_id", String.valueOf(100 + i));
            n.addProperty("community_id", "2");
            n.addProperty("news_content", "桂花苑第" + i + "条");
            store.table("news").add(n);
        }
        logIn("1", "张三", "2");
        RecyclerView rv = feed(0);
        // The first page holds 15 posts, and item 0 (id 100) is not among them, so it is the post
        // the second page brings.
        assertEquals(15, rv.getAdapter().getItemCount());
        assertNull(row(rv, "桂花苑第0条"));
        // Scrolling to position 14, the last one loaded, asks for the next page; each poll
        // advances the main looper 500 ms so the scroll and the response callbacks can run.
        rv.smoothScrollToPosition(14);
        until("next page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return rv.getAdapter().getItemCount() == 16;
        });
        assertTrue(row(rv, "桂花苑第0条") != null);
    }
}
