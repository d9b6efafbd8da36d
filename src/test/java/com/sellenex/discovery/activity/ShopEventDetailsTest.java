/*
 * Opens DetailsActivity from event 41's row in ActivityList and checks that joining and
 * favouriting there reach the server and show in both the details screen and the list row. It also
 * checks that details opened with from "end" hide the sign-up button. rowOf() waits for the list
 * to load, then scans for the event id.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.ActivityBean;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopEventDetailsTest {

    private static int rowOf(ListView lv, String id) throws InterruptedException {
        // Waits only for more than two items, not for the id, so an event missing from the first
        // load gives -1.
        until("event " + id + " listed", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        // Scans from 1 to count minus two, leaving out the first and last adapter items; -1 when
        // no item has the id.
        for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
            if (id.equals(((ActivityBean.ReturnDataBean) lv.getAdapter().getItem(i)).getActivity_id())) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Join and favourite from an ongoing event's details: the server keeps both, the list's row shows them. */
    @Test
    public void joinAndFavouriteFromTheDetails() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("nick_name", "张三", ctx);
        ActivityList list = Robolectric.buildActivity(ActivityList.class, new Intent().putExtra("community_id", "1")).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        int pos = rowOf(lv, "41");
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.rr_details).performClick();
        // The details screen is built from the intent the row's click started, so it receives
        // whatever data the list passed.
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View dv = d.getWindow().getDecorView();
        assertEquals("元旦联欢会", text(dv, R.id.tv_data));
        assertEquals("我要报名", text(dv, R.id.tv_sign_up));

        d.findViewById(R.id.tv_sign_up).performClick();
        // Joining flips the button text to "取消报名" and makes two entry rows for event 41 in the
        // store and in lv_entry.
        until("joined", () -> "取消报名".equals(text(dv, R.id.tv_sign_up)));
        assertEquals(2, store.where("activity_entries", "id", "41").size());
        assertEquals(2, ((ListView) d.findViewById(R.id.lv_entry)).getAdapter().getCount());
        d.findViewById(R.id.ll_Interest).performClick();
        // Favouriting turns the label into "已收藏 2", and the member's fav row names event 41.
        until("favourited", () -> text(dv, R.id.tv_Interest).equals("已收藏 2"));
        assertEquals("41", store.where("activity_favs", "member_id", "1").get(0).getAsJsonObject().get("id").getAsString());

        // Runs the main looper's queued tasks so the list's updates land before its row is
        // rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        View row = lv.getAdapter().getView(pos, null, lv);
        // The rebuilt row shows 2 for both the sign-up and the favourite count.
        assertEquals("2", text(row, R.id.tv_sign_up_number));
        assertEquals("2", text(row, R.id.tv_Interest));
    }

    /** An ended event's details offer no joining. */
    @Test
    public void anEndedEventCannotBeJoined() throws Exception {
        TestSupport.startServer();
        // A minimal bean with only id, subject and empty fav and entry lists is enough to open the
        // ended event's details.
        ActivityBean.ReturnDataBean ended = new com.google.gson.Gson().fromJson("{\"activity_id\":\"44\",\"subject\":\"中秋赏月\","
                + "\"fav_list\":[],\"entry_list\":[]}", ActivityBean.ReturnDataBean.class);
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, new Intent()
                .putExtra("data", ended).putExtra("pos", 0).putExtra("from", "end")).setup().get();
        assertEquals(View.GONE, d.findViewById(R.id.tv_sign_up).getVisibility());
    }
}
