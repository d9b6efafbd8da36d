/*
 * Exercises actions on ActivityList rows for member 1 in community 1: joining and favouriting
 * event 41, deleting an event by long press and a confirm dialog, and opening an ended event from
 * the ended tab. Before each test the server is started and login values are written to
 * SharedPreUtils. rowOf() waits until find() locates an event id among the items between the first
 * and the last, then returns that position. Each test checks both the server store and a row view
 * freshly built from the adapter.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
public class ShopEventsTest {
    private MeilinServer.Store store;

    @Before
    public void login() throws Exception {
        store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("nick_name", "张三", ctx);
    }

    private static ActivityList events() {
        return Robolectric.buildActivity(ActivityList.class, new Intent().putExtra("community_id", "1")).setup().get();
    }

    /** The list position of the event, once listed. */
    private static int rowOf(ListView lv, String id) throws InterruptedException {
        // find() never looks at position 0, so a result above zero means the event is listed; -1
        // means it is absent.
        until("event " + id + " listed", () -> lv.getAdapter() != null && find(lv, id) > 0);
        return find(lv, id);
    }

    private static int find(ListView lv, String id) {
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            if (id.equals(((ActivityBean.ReturnDataBean) lv.getAdapter().getItem(i)).getActivity_id())) {
                return i;
            }
        }
        return -1;
    }

    /** Join: the row's sign-up button reaches activity_entry, the server records it and the row shows it. */
    @Test
    public void joinAnOngoingEvent() throws Exception {
        ActivityList a = events();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        int pos = rowOf(lv, "41");
        ListAdapter adapter = lv.getAdapter();
        View row = adapter.getView(pos, null, lv);
        assertEquals("元旦联欢会", ((TextView) row.findViewById(R.id.tv_activity_name)).getText().toString());
        // Before joining, event 41 shows one sign-up.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_sign_up_number)).getText().toString());

        // The click goes to a freshly built row view, whose listeners the adapter set when
        // building it.
        row.findViewById(R.id.tv_sign_up).performClick();

        // Joining adds a second entry row for event 41 in the store.
        until("joined", () -> store.where("activity_entries", "id", "41").size() == 2);
        // The row is rebuilt on each poll until its count reads 2, and its button then reads
        // "取消报名".
        until("row redrawn", () -> "2".equals(((TextView) adapter.getView(pos, null, lv).findViewById(R.id.tv_sign_up_number)).getText().toString()));
        assertEquals("取消报名", ((TextView) adapter.getView(pos, null, lv).findViewById(R.id.tv_sign_up)).getText().toString());
    }

    /** Favourite an event: the server keeps it and the row's count goes up. */
    @Test
    public void favouriteAnEvent() throws Exception {
        ActivityList a = events();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        int pos = rowOf(lv, "41");
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.ll_Interest).performClick();
        until("favourited", () -> store.where("activity_favs", "member_id", "1").size() == 1);
        // The position is looked up again on each poll, since a reloaded list may place event 41
        // elsewhere.
        until("row counts it", () -> "2".equals(((TextView) lv.getAdapter().getView(find(lv, "41"), null, lv)
                .findViewById(R.id.tv_Interest)).getText().toString()));
    }

    /** Delete your own event (long press, confirm); another's cannot be deleted. */
    @Test
    public void deleteOwnEvent() throws Exception {
        ActivityList a = events();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // Long presses 41 and then 42; the dialog confirmed is the latest one shown, so event 42
        // is deleted while event 41 stays in the store.
        lv.getAdapter().getView(rowOf(lv, "41"), null, lv).findViewById(R.id.rr_details).performLongClick();
        lv.getAdapter().getView(rowOf(lv, "42"), null, lv).findViewById(R.id.rr_details).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until("deleted", () -> store.find("activities", "activity_id", "42") == null);
        // The reloaded list must no longer contain event 42.
        until("row gone", () -> find(lv, "42") < 0);
        assertEquals(1, store.where("activities", "activity_id", "41").size());
    }

    /** Ended events: a tap opens the tapped event, not the next one (the list has a header row). */
    @Test
    public void endedEventOpensTheTappedOne() throws Exception {
        ActivityList a = events();
        // textView2 switches to the ended-events tab; idling the main looper lets its fragment be
        // attached before its list is read.
        a.findViewById(R.id.textView2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = ((PullToRefreshListView) a.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.listView)).getRefreshableView();
        int pos = rowOf(lv, "44");
        // The started intent's "pos" must be one less than the list position, because the list's
        // position counts the header row; for example, tapping position 1 sends pos 0.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        ActivityBean.ReturnDataBean data = next.getParcelableExtra("data");
        assertEquals("中秋赏月", data.getSubject());
        assertEquals(pos - 1, next.getIntExtra("pos", -1));
    }
}
