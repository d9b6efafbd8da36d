/*
 * Follows the bill list from the DistrictMain screen. Once the community reply has filled renzh,
 * the wuyezhangdan entry starts WuyeBillListActivity. The test checks that list row by row, and an
 * item click opens BillDetailActivity for the clicked bill.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
public class WuyeBillListTest {

    /** 我的小区 → 物业账单: the member's bills of the current community, newest first; a row opens that bill. */
    @Test
    public void billsRowOpensTheBill() throws Exception {
        TestSupport.startServer();
        // Only the member and session values are written, before DistrictMain is built.
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        DistrictMain district = Robolectric.buildActivity(DistrictMain.class).setup().get();
        TestSupport.until("my_community reply", () -> ((TextView) district.findViewById(R.id.renzh)).getText().length() > 0);
        district.findViewById(R.id.wuyezhangdan).performClick();
        Intent toList = shadowOf(district).getNextStartedActivity();
        assertEquals(WuyeBillListActivity.class.getName(), toList.getComponent().getClassName());

        WuyeBillListActivity list = Robolectric.buildActivity(WuyeBillListActivity.class, toList).setup().get();
        assertEquals("物业账单", ((TextView) list.findViewById(R.id.tv_plain_title)).getText().toString());
        ListView lv = list.findViewById(R.id.lv_bills);
        TestSupport.until("the bills", () -> lv.getAdapter().getCount() == 2);
        // populateItems makes the ListView create and attach its child rows, so getChildAt(0) and
        // getChildAt(1) exist; otherwise the list has no children under Robolectric.
        shadowOf(lv).populateItems();
        View first = lv.getChildAt(0);
        // Row 0 holds the newer bill, and its number text is prefixed with 编号 and a full-width
        // colon.
        assertEquals("2026-12", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("编号：WY2026120001", ((TextView) first.findViewById(R.id.tv_orderNumber)).getText().toString());
        assertEquals("11月物业费", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        // Clicking position 1 opens the second bill. Its id 502 is passed as the string extra
        // bill_id, the same bill that WuyeBillTest's paid-bill test opens.
        shadowOf(lv).performItemClick(1);
        Intent toBill = shadowOf(list).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), toBill.getComponent().getClassName());
        assertEquals("502", toBill.getStringExtra("bill_id"));
    }
}
