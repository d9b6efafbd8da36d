/*
 * Robolectric tests for adding a car and for the parking screen's links. @Before starts the
 * in-process MeilinServer, logs in as member 1 and stores one community with room 101, so every
 * test sees that community. The add test types a plate on AddCarActivity's on-screen keyboard,
 * fills in model and colour, picks the blue plate colour and checks the saved server row. Another
 * test follows the rent-out and discount rows to their activities. The last checks that saving
 * with no plate is refused with a toast.
 */
package com.sellenex.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.district.ParkingInformation;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyCarTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // Room 101 is the value the add test later expects as the saved car's room_id.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"property_id\":\"1\",\"is_real\":\"Y\"}]"));
    }

    /**
     * Searches the view tree depth-first and returns the first Button whose text equals text, or
     * null if none does. For example, key(root, "苏") returns the keyboard's 苏 key wherever it sits
     * under root.
     */
    private static Button key(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = key(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void aCarTypedOnThePlateKeyboardIsAddedToMyRoom() throws Exception {
        ParkingInformation parking = Robolectric.buildActivity(ParkingInformation.class).setup().get();
        parking.findViewById(R.id.tv_add_car).performClick();
        Intent add = shadowOf(parking).getNextStartedActivityForResult().intent;
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class, add).setup().get();

        // The content view is the search root, so keys anywhere in the activity's layout are
        // found.
        View keyboard = a.findViewById(android.R.id.content);
        ((ViewGroup) a.findViewById(R.id.input_view)).getChildAt(0).performClick();
        // After the first plate cell is tapped, these seven key presses spell 苏A12345, the plate
        // looked up below.
        for (String k : new String[]{"苏", "A", "1", "2", "3", "4", "5"}) {
            key(keyboard, k).performClick();
        }
        ((EditText) a.findViewById(R.id.et_type)).setText("大众");
        ((EditText) a.findViewById(R.id.et_color)).setText("白色");
        // The lanse option is expected to be saved as plate_color 蓝.
        a.findViewById(R.id.lanse).performClick();
        a.findViewById(R.id.bt_next).performClick();
        // The activity finishes only after the server replies, so the test runs the looper until
        // it does.
        TestSupport.until("car saved", a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject car = MeilinServer.store().find("cars", "plate_number", "苏A12345");
        assertNotNull(car);
        // The room_id comes from the community stored in @Before, not from anything typed.
        assertEquals("101", car.get("room_id").getAsString());
        assertEquals("蓝", car.get("plate_color").getAsString());
        assertEquals("大众", car.get("models").getAsString());
    }

    @Test
    public void parkingRowsOpenRentingOutAndTheDiscountNotice() {
        ParkingInformation parking = Robolectric.buildActivity(ParkingInformation.class).setup().get();
        parking.findViewById(R.id.tv_chu_zu).performClick();
        // Both rows start their screens with plain startActivity, so getNextStartedActivity is
        // used rather than the for-result variant.
        Intent rent = shadowOf(parking).getNextStartedActivity();
        assertEquals(ChuZuActivity.class.getName(), rent.getComponent().getClassName());
        parking.findViewById(R.id.tv_you_hui).performClick();
        Intent discount = shadowOf(parking).getNextStartedActivity();
        assertEquals(CarYouHuiShiXiaoActivity.class.getName(), discount.getComponent().getClassName());
        CarYouHuiShiXiaoActivity notice = Robolectric.buildActivity(CarYouHuiShiXiaoActivity.class, discount).setup().get();
        // tv_onfinsh closes the notice screen.
        notice.findViewById(R.id.tv_onfinsh).performClick();
        assertEquals(true, notice.isFinishing());
    }

    @Test
    public void aShortPlateIsRefused() {
        // Built with no intent and with nothing typed, so the plate check fails. The toast is read
        // at once without waiting, since no request is sent.
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        a.findViewById(R.id.bt_next).performClick();
        assertEquals("车牌输入错误", ShadowToast.getTextOfLatestToast());
    }
}
