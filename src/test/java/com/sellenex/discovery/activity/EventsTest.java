/*
 * Drives the ActivityList events screen for community 1 as member 1 against the test server,
 * covering publishing through the "+" popup's form, re-uploading a draft kept in SharedPreUtils,
 * and opening "my events". Before each test the server is started through TestSupport and the
 * member's login values are written to SharedPreUtils. The tests use until to wait for
 * asynchronous replies, then check both the server store's rows and the list adapter's items. A
 * draft row is told apart from a server row by a post_time starting with "上传", which listed()
 * skips.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.ActivityBean;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class EventsTest {
    private MeilinServer.Store store;
    private Context ctx;

    @Before
    public void login() throws Exception {
        store = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("nick_name", "张三", ctx);
    }

    private static ActivityList events() {
        // Each call builds and sets up a new ActivityList whose intent carries community_id "1".
        return Robolectric.buildActivity(ActivityList.class, new Intent().putExtra("community_id", "1")).setup().get();
    }

    /** The "+" menu's entry (linearlayout1 publish, linearlayout2 my events) and the screen it starts. */
    private Intent menu(ActivityList a, int entry) {
        // Opens the popup, takes the latest popup window the application shadow recorded, clicks
        // the given entry in its content and returns the intent that click started; Robolectric
        // returns null if nothing was started.
        a.findViewById(R.id.fabu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static ListView list(ActivityList a) {
        // The pull-to-refresh widget wraps the real ListView; adapter positions are read from its
        // refreshable view.
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    private static String subjectAt(ListView lv, int pos) {
        // Assumes the item at pos is an ActivityBean.ReturnDataBean; listed() checks this with
        // instanceof before calling it.
        return ((ActivityBean.ReturnDataBean) lv.getAdapter().getItem(pos)).getSubject();
    }

    /** How many server rows (not a pending draft) of the list show the subject. */
    private static int listed(ListView lv, String subject) {
        // Counts only rows that are event beans with the subject and a post_time not starting with
        // "上传", so a matching draft row is never counted.
        int n = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object row = lv.getAdapter().getItem(i);
            if (row instanceof ActivityBean.ReturnDataBean && subject.equals(subjectAt(lv, i))
                    && !((ActivityBean.ReturnDataBean) row).getPost_time().startsWith("上传")) {
                n++;
            }
        }
        return n;
    }

    /** Publish: the form goes up as activity_do, awaits approval, and the reloaded list shows it. */
    @Test
    public void publishAnEvent() throws Exception {
        ActivityList a = events();
        // Waits until the adapter holds more than two items before opening the form.
        until("list loaded", () -> list(a).getAdapter().getCount() > 2);
        // The publish entry must forward community_id "1" to the form it starts.
        Intent open = menu(a, R.id.linearlayout1);
        assertEquals("1", open.getStringExtra("community_id"));
        Activity form = Robolectric.buildActivity(ReleasedActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.et_subject)).setText("篮球友谊赛");
        ((EditText) form.findViewById(R.id.et_address)).setText("美林小区球场");
        ((EditText) form.findViewById(R.id.et_pepole_limit)).setText("20");
        ((EditText) form.findViewById(R.id.et_start_time)).setText("2027-01-09 14:00");
        ((EditText) form.findViewById(R.id.et_end_time)).setText("2027-01-09 17:00");
        ((EditText) form.findViewById(R.id.et_content)).setText("三对三");
        // Release must finish the form; the test then hands the form's result code and intent to
        // the list by hand, since the two activities were built separately.
        form.findViewById(R.id.btn_release).performClick();
        assertTrue(form.isFinishing());
        shadowOf(a).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // The stored row carries the community and member, is_check "N" and the typed people
        // limit.
        until("stored", () -> store.find("activities", "subject", "篮球友谊赛") != null);
        JsonObject row = store.find("activities", "subject", "篮球友谊赛");
        assertEquals("1", row.get("community_id").getAsString());
        assertEquals("1", row.get("member_id").getAsString());
        assertEquals("N", row.get("is_check").getAsString());
        assertEquals("20", row.get("pepole_limit").getAsString());
        // Passes only when the "activity" draft key is emptied and the reloaded list shows exactly
        // one server row with the subject.
        until("draft dropped, list reloaded with it", () -> SharedPreUtils.getString("activity", "", ctx).isEmpty()
                && listed(list(a), "篮球友谊赛") == 1);
    }

    /** A failed draft is listed first; a tap offers to upload it again, and the upload stores it once. */
    @Test
    public void reuploadAFailedDraft() throws Exception {
        // The draft flag and draft JSON are written before the screen is built, so the list finds
        // the draft when it is created.
        SharedPreUtils.putString("isActivity", "Y", ctx);
        SharedPreUtils.putString("activity", "{\"activity_id\":\"0\",\"subject\":\"读书会\",\"address\":\"会所\",\"pepole_limit\":\"10\","
                + "\"content\":\"共读\",\"start_time\":\"2027-01-02 10:00\",\"end_time\":\"2027-01-02 12:00\",\"post_time\":\"上传中\","
                + "\"is_me\":\"Y\",\"is_fav\":\"N\",\"is_check\":\"Y\",\"is_free\":\"Y\",\"images_json\":[],\"fav_list\":[],\"entry_list\":[]}", ctx);
        ActivityList a = events();
        ListView lv = list(a);
        // The draft is expected at position 1, and although it was saved with post_time "上传中", the
        // list shows it as "上传失败".
        until("draft listed", () -> lv.getAdapter().getCount() > 2 && "读书会".equals(subjectAt(lv, 1)));
        assertEquals("上传失败", ((ActivityBean.ReturnDataBean) lv.getAdapter().getItem(1)).getPost_time());

        // A fresh row view is built for position 1 and its rr_details area clicked, which should
        // bring up the confirm dialog.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.rr_details).performClick();
        until("asked", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        until("uploaded", () -> store.find("activities", "subject", "读书会") != null);
        until("draft dropped, list reloaded with it", () -> SharedPreUtils.getString("activity", "", ctx).isEmpty()
                && listed(lv, "读书会") == 1);
        // Exactly one stored row shows the draft was uploaded once, and the server sets is_check
        // to "N" although the draft said "Y".
        assertEquals(1, store.where("activities", "subject", "读书会").size());
        assertEquals("N", store.find("activities", "subject", "读书会").get("is_check").getAsString());
    }

    /** My events: the ones I published (ongoing) and joined (ended), not others'. */
    @Test
    public void myEvents() throws Exception {
        ActivityList a = events();
        // The second popup entry must start MyActivity.
        Intent open = menu(a, R.id.linearlayout2);
        assertEquals(MyActivity.class.getName(), open.getComponent().getClassName());
        Activity mine = Robolectric.buildActivity(MyActivity.class, open).setup().get();
        ListView lv = mine.findViewById(R.id.listView);
        until("listed", () -> lv.getAdapter().getCount() > 0);
        // "亲子手工课" and "秋季运动会" appear once each, while "中秋赏月" is not listed at all for member 1.
        assertEquals(1, listed(lv, "亲子手工课"));
        assertEquals(1, listed(lv, "秋季运动会"));
        assertEquals(0, listed(lv, "中秋赏月"));
    }
}
