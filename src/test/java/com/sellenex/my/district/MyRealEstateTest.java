/*
 * Robolectric test of the rental tab on RealEstateInformation and of the publish choices in the
 * edit dialog. After logging member 1 in with community 1, it switches tabs and narrows the list
 * through the tab's popup. It then checks which form activity and tag each dialog item starts.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.HomeLeaseFabuActivity;
import com.sellenex.wuye.HomeLeaseFabuActivity2;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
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
public class MyRealEstateTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // Unlike the entry in MyHouseTest, this community entry includes community_name.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"is_real\":\"Y\"}]"));
    }

    @Test
    public void theRentalTabFiltersAndTheSheetPublishesAListing() throws Exception {
        RealEstateInformation a = Robolectric.buildActivity(RealEstateInformation.class).setup().get();
        // The first click on rr_Recommendation selects the rental tab, which shows two rows. A
        // second click on the same tab opens its popup instead.
        a.findViewById(R.id.rr_Recommendation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.lv_house);
        TestSupport.until("rentals", () -> list.getCount() == 2);
        a.findViewById(R.id.rr_Recommendation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // textView1 is the popup's first choice, labelled 出租房. Clicking it narrows the list to one
        // row.
        TextView rentOut = pw.getContentView().findViewById(R.id.textView1);
        assertEquals("出租房", rentOut.getText().toString());
        rentOut.performClick();
        // Fetches lv_house again by id and waits until that view holds one row.
        ListView offered = a.findViewById(R.id.lv_house);
        TestSupport.until("rentals offered", () -> offered.getCount() == 1);
        assertEquals("两室一厅整租", ((HouseAllFragmentBean.ReturnDataBean) offered.getItemAtPosition(0)).getTitle());

        // Each dialog item starts a different form: tv_nei_bottem2 opens HomeLeaseFabuActivity
        // with tag 1, and tv_nei_bottem3 opens HomeLeaseFabuActivity2 with tag 2. The dialog is
        // opened again before the second item, because getLatestDialog is read afresh.
        a.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeLeaseFabuActivity.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a missing tag extra fails the check instead of matching.
        assertEquals(1, next.getIntExtra("tag", 0));
        a.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem3).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeLeaseFabuActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tag", 0));
    }
}
