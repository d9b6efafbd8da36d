/*
 * Robolectric test of choosing a home address in PersonalInformation, reached from the avatar in
 * HomeActivity's fourth tab through HomeFixture. A single ListView first shows the communities
 * and, once one is picked, that community's rooms. Picking a room sets tv_home and the member's
 * home_room_id in the server's store.
 */
package com.sellenex.my.personalinformation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsPersonalHomeTest {

    /**
     * Builds the row view afresh from the adapter, with no recycled view, and reads its city text.
     * This works even for rows that are not laid out on screen.
     */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.city)).getText().toString();
    }

    /** 我的 → avatar → 个人信息 → 住址: the city's communities (searchable), a community's rooms, a room becomes the home. */
    @Test
    public void pickCommunityThenRoom() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        HomeFixture.logIn("Y");
        HomeActivity home = HomeFixture.home();
        HomeFixture.tab(home, R.id.linearlayout4, "f4").findViewById(R.id.imag).performClick();
        final PersonalInformation info = Robolectric.buildActivity(PersonalInformation.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) info.findViewById(R.id.listView);
        info.findViewById(R.id.tv_home).performClick();
        // Checks the adapter for null first, since it may not be set when polling starts.
        TestSupport.until("communities", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("桂花苑", row(list, 1));
        ((EditText) info.findViewById(R.id.et_search)).setText("桂花");
        // The count is read right after setText, so the search filter is expected to apply at
        // once.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("桂花苑", row(list, 0));

        list.performItemClick(null, 0, 0);
        // The same list now shows the community's two rooms. The wait checks row 1's text as well
        // as the count, because the community list also had two rows and a count alone would pass
        // too early.
        TestSupport.until("rooms", () -> list.getAdapter().getCount() == 2 && "2栋203".equals(row(list, 1)));
        list.performItemClick(null, 1, 1);
        final TextView home2 = (TextView) info.findViewById(R.id.tv_home);
        TestSupport.until("home", () -> home2.getText().toString().equals("桂花苑2栋203"));
        // The chosen room's id is saved on member 1 in the store.
        assertEquals("203", store.find("members", "member_id", "1").get("home_room_id").getAsString());
    }
}
