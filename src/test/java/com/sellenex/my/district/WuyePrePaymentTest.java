/*
 * Robolectric test that follows the prepay path from DistrictMain through PrePayment to
 * BillYufuDetailActivity. Each screen is built from the Intent the previous one started, and the
 * test checks the bill that is finally shown.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.BillYufuDetailActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyePrePaymentTest {

    /** 我的小区 → 预缴费: the current room's fees come from the stand-in and open the prepay screen. */
    @Test
    public void prepaymentOpensTheRoomsPrepayBill() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        DistrictMain district = Robolectric.buildActivity(DistrictMain.class).setup().get();
        // The renzh text stays empty until the my_community reply is shown. A non-empty text
        // therefore marks that DistrictMain has its data before yujiaofei is clicked.
        TestSupport.until("my_community reply", () -> ((TextView) district.findViewById(R.id.renzh)).getText().length() > 0);
        district.findViewById(R.id.yujiaofei).performClick();
        Intent toPrepay = shadowOf(district).getNextStartedActivity();

        PrePayment prepay = Robolectric.buildActivity(PrePayment.class, toPrepay).setup().get();
        TextView address = prepay.findViewById(R.id.tv_address);
        // The prepay button is clicked only after tv_address matches the room. The expected text
        // is the community name followed by the building and room.
        TestSupport.until("the room", () -> address.getText().toString().equals("美林小区1栋101"));
        prepay.findViewById(R.id.btn_prepay).performClick();
        Intent toDetail = shadowOf(prepay).getNextStartedActivity();
        assertEquals(BillYufuDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        BillYufuDetailActivity detail = Robolectric.buildActivity(BillYufuDetailActivity.class, toDetail).setup().get();
        // The owner's name on the detail screen comes through the Intent that PrePayment started.
        assertEquals("张三", ((TextView) detail.findViewById(R.id.yezhu_name)).getText().toString());
        assertEquals("卫生费:30.00", ((TextView) detail.findViewById(R.id.weishengfei)).getText().toString());
        // The total is shown with two decimals and a 元 suffix, while fee lines use a label, a
        // colon and two decimals.
        assertEquals("268.50元", ((TextView) detail.findViewById(R.id.total)).getText().toString());
    }
}
