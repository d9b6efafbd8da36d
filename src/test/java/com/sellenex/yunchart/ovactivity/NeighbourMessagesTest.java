/*
 * Tests the screens behind the messages hub and the system-message push, logged in as member 1.
 * hub() builds the neighbourhood activity and turns its pager to the hub page. open() taps a view,
 * checks which activity the tap started and builds it, so every test runs the same path from hub
 * to screen. has() queries the server store to confirm what a tap saved, such as friendships or
 * follows. newNeighbours adds a row to the shared store and removes it afterwards.
 */
package com.sellenex.yunchart.ovactivity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.fragment.LinQuanActivity;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The screens of the messages hub (Fragment2's third page) and of the system-message push, member 1 logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class NeighbourMessagesTest {
    /**
     * Set in setUp; tests read and change it to seed data and check server-side effects.
     */
    private MeilinServer.Store store;
    /**
     * The context returned by logIn, used to send the push broadcast.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.startServer();
        ctx = HomeFixture.logIn("Y");
    }

    /** 我的邻圈 (Fragment2) on its third page 与我相关: the messages hub (MyConversationListFragment). */
    static LinQuanActivity hub() {
        // Page index 2 is the hub page; setting it without animation keeps the change immediate.
        LinQuanActivity a = Robolectric.buildActivity(LinQuanActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Runs the queued main-looper tasks, so the page switch and its fragment set-up finish
        // before views are looked up.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Taps a view of the hub (or of its "+" menu) and starts the screen it opens. */
    private <T extends Activity> T open(Activity from, View tap, Class<T> screen) {
        // The tap must start an activity; otherwise the intent read next is null and the assertion
        // fails.
        tap.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * True when some row of the table owned by the member has its field equal to other; an empty
     * table gives false.
     */
    private boolean has(String table, String field, String member, String other) {
        for (JsonElement e : store.where(table, "member_id", member)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** The request banner opens 好友请求; 接受 on 赵六's request makes both friends. */
    @Test
    public void acceptAFriendRequest() throws Exception {
        Activity hub = hub();
        FriRequestActivity requests = open(hub, hub.findViewById(R.id.have_friendR), FriRequestActivity.class);
        ListView list = requests.findViewById(R.id.lv_fri_request);
        // Exactly one pending request is expected once the list has loaded.
        until("requests", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("赵六", text(row, R.id.tv_fri_name));
        assertEquals("我是3栋的赵六", text(row, R.id.tv_fri_message));
        row.findViewById(R.id.btn_fri_agree).performClick();
        // The row view is rebuilt on each poll, because the button text changes only after the
        // server answers.
        until("accepted", () -> "已添加".equals(text(list.getAdapter().getView(0, null, list), R.id.btn_fri_agree)));
        // Accepting must create the friendship in both directions, member 1 to 4 and member 4 to
        // 1.
        assertEquals(true, has("friends", "friend_id", "1", "4") && has("friends", "friend_id", "4", "1"));
    }

    /** 看过 lists who opened my profile. */
    @Test
    public void whoViewedMe() throws Exception {
        Activity hub = hub();
        LookMeActivity look = open(hub, hub.findViewById(R.id.rl_kanguo), LookMeActivity.class);
        ListView list = look.findViewById(R.id.lv_look_me);
        // A null adapter means the data has not arrived yet; the count is checked after it is set.
        until("visitors", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李四", text(list.getAdapter().getView(0, null, list), android.R.id.text1));
    }

    /** 关注 lists the people I follow. */
    @Test
    public void myFollows() throws Exception {
        Activity hub = hub();
        GuanZhu2Activity follows = open(hub, hub.findViewById(R.id.rl_guanzhu), GuanZhu2Activity.class);
        RecyclerView list = follows.findViewById(R.id.rv_new_lin);
        // The expected count comes from the store itself, so the test holds whatever number of
        // follows the seed data has.
        until("follows", () -> list.getAdapter().getItemCount() == store.where("follows", "member_id", "1").size());
        // The view holder is created and bound by hand, so the first row can be read without a
        // layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("李四", text(row.itemView, R.id.tv_name));
    }

    /** 新邻居 lists who joined my community; a name opens his profile. */
    @Test
    public void newNeighbours() throws Exception {
        // Adds member 4 to community 1 only for this test, so that member shows up as a new
        // neighbour.
        JsonObject joined = new JsonObject();
        joined.addProperty("member_id", "4");
        joined.addProperty("community_id", "1");
        store.table("my_communities").add(joined);
        try {
            Activity hub = hub();
            NewLinActivity neighbours = open(hub, hub.findViewById(R.id.rl_new), NewLinActivity.class);
            RecyclerView list = neighbours.findViewById(R.id.rv_new_lin);
            until("neighbours", () -> list.getAdapter().getItemCount() == 1);
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, 0);
            assertEquals("赵六", text(row.itemView, R.id.tv_name));
            row.itemView.findViewById(R.id.rr_root).performClick();
            Intent profile = shadowOf(neighbours).getNextStartedActivity();
            assertEquals(DetailDataActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("4", profile.getStringExtra("member_id"));
        } finally {
            // Removed in finally so the shared store is restored even if an assertion fails.
            store.table("my_communities").remove(joined);
        }
    }

    private SearchActivity searchFromHub() {
        Activity hub = hub();
        hub.findViewById(R.id.iv_llq_more_right).performClick();
        // The "+" icon opens a popup; its 关注 item leads to the search screen.
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.guanzhu);
        return open(hub, item, SearchActivity.class);
    }

    /** The "+" menu's 关注 finds 赵六 by name; 关注 follows him. */
    @Test
    public void findAndFollow() throws Exception {
        SearchActivity search = searchFromHub();
        ((EditText) search.findViewById(R.id.et_search_key)).setText("赵");
        search.findViewById(R.id.btn_search).performClick();
        ListView list = search.findViewById(R.id.lv_search);
        // The keyword "赵" is expected to match exactly one member.
        until("found", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("赵六", text(row, R.id.tv_search_name));
        row.findViewById(R.id.btn_search_follow).performClick();
        // The follow has to reach the store first; only then is the button text expected to
        // change.
        until("followed", () -> has("follows", "at_member_id", "1", "4"));
        until("shown", () -> "已关注".equals(text(list.getAdapter().getView(0, null, list), R.id.btn_search_follow)));
    }

    /** Search wants a keyword, and never finds the member himself. */
    @Test
    public void searchNeedsAKeywordAndSkipsMe() throws Exception {
        SearchActivity search = searchFromHub();
        search.findViewById(R.id.btn_search).performClick();
        // A search with an empty keyword must be refused with this toast.
        until("refused", () -> "请输入昵称或手机号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) search.findViewById(R.id.et_search_key)).setText("13800000001");
        search.findViewById(R.id.btn_search).performClick();
        until("none", () -> "没有找到该用户".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A system-message push (type 001) opens 系统消息: mine and everyone's, newest first; one opens its repair. */
    @Test
    public void systemMessagesFromThePush() throws Exception {
        HomeActivity home = HomeFixture.home();
        // Sends the push broadcast with type 001 in its extra JSON, which the home screen answers
        // with a dialog.
        ctx.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "您有新的系统消息")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"001\"}"));
        // Runs the queued main-looper work so the receiver and its dialog have been handled before
        // the dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        XiaoXiActivity messages = open(home, dialog.findViewById(R.id.dialog_ok), XiaoXiActivity.class);
        ListView list = messages.findViewById(R.id.lv_xiaoxi);
        until("messages", () -> list.getAdapter() != null);
        // Two messages: one for this member and one for everyone, with the first row being the
        // newest.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("您的报修已完成", text(list.getAdapter().getView(0, null, list), android.R.id.text1));
        assertEquals("物业发布了新公告", text(list.getAdapter().getView(1, null, list), android.R.id.text1));
        // Tapping the first message opens its repair, with repair id 41.
        list.performItemClick(null, 0, 0);
        Intent repair = shadowOf(messages).getNextStartedActivity();
        assertEquals(RepairInfoActivity1.class.getName(), repair.getComponent().getClassName());
        assertEquals("41", repair.getStringExtra("repair_id"));
    }
}
