/*
 * Opens the details of ongoing event 41 from ActivityList and checks that the entry list lv_entry
 * holds one row per activity_entries row the server has for that event. The first entry row must
 * show the member name "李四" and the community name "浦江花园". Login values are written to
 * SharedPreUtils before the list is built, and the details screen is built from the intent the
 * row's click started.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
public class ShopEventEntriesTest {

    /** An ongoing event's details list who joined it, with their community. */
    @Test
    public void eventDetailsListTheEntries() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        ActivityList list = Robolectric.buildActivity(ActivityList.class, new Intent().putExtra("community_id", "1")).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        until("events", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        // Starts after the first adapter item and stops at the first event with id 41, so event 41
        // must be in the loaded list.
        int pos = 1;
        while (!"41".equals(((ActivityBean.ReturnDataBean) lv.getAdapter().getItem(pos)).getActivity_id())) {
            pos++;
        }
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.rr_details).performClick();
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView entries = a.findViewById(R.id.lv_entry);
        // The expected count is read from the store, so it follows the server's seeded entries
        // rather than a fixed number.
        assertEquals(store.where("activity_entries", "id", "41").size(), entries.getAdapter().getCount());
        View row = entries.getAdapter().getView(0, null, entries);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("浦江花园", ((TextView) row.findViewById(R.id.tv_villageName)).getText().toString());
    }
}
