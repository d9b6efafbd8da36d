/*
 * Test of reaching a new repair from DistrictMain. Once the my_community reply fills renzh,
 * repair_record opens RepairsbillActivity1, whose btn_repair starts RepairsActivity. That screen
 * is then built from the recorded intent. Robolectric records started activities without launching
 * them, so each screen is built by hand from the intent the previous one recorded.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.my.district.DistrictMain;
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
public class WuyeRepairStartTest {

    /** 我的小区 → 我的报修 → 报修 opens the repair request screen. */
    @Test
    public void myRepairsLeadsToANewRepair() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        DistrictMain district = Robolectric.buildActivity(DistrictMain.class).setup().get();
        // Non-empty text in renzh marks the my_community reply as arrived; only then is
        // repair_record clicked.
        TestSupport.until("my_community reply", () -> ((TextView) district.findViewById(R.id.renzh)).getText().length() > 0);
        district.findViewById(R.id.repair_record).performClick();
        RepairsbillActivity1 mine = Robolectric.buildActivity(RepairsbillActivity1.class,
                shadowOf(district).getNextStartedActivity()).setup().get();

        mine.findViewById(R.id.btn_repair).performClick();
        Intent toRepair = shadowOf(mine).getNextStartedActivity();
        assertEquals(RepairsActivity.class.getName(), toRepair.getComponent().getClassName());
        // No assertion follows: setting the screen up from this intent without an exception is the
        // check.
        Robolectric.buildActivity(RepairsActivity.class, toRepair).setup();
    }
}
