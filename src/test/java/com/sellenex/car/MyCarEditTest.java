/*
 * Robolectric test of editing an existing car. ParkingInformation loads member 1's cars from the
 * in-process MeilinServer, and tapping a row starts AddCarActivity for a result. The test builds
 * that activity from the same intent, changes only the colour and saves. It then checks that the
 * server row for mycar_id 1 changed its colour while plate and plate colour stayed, and that no
 * second car appeared. Finally it checks that sending RESULT_OK back to the list reloads it.
 */
package com.sellenex.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.my.district.ParkingInformation;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyCarEditTest {

    @Test
    public void myCarIsEditedFromTheParkingList() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        ParkingInformation parking = Robolectric.buildActivity(ParkingInformation.class).setup().get();
        ListView cars = parking.findViewById(R.id.lv_cars);
        // Waits for the car-list reply, which arrives from xUtils' threads, until the list holds
        // exactly one row.
        TestSupport.until("my cars", () -> cars.getCount() == 1);
        // Runs any remaining main-looper tasks before the first row view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A row reads plate, brand and colour separated by two spaces.
        assertEquals("苏B88888  丰田  黑色", ((TextView) cars.getChildAt(0)).getText().toString());

        cars.performItemClick(cars.getChildAt(0), 0, 0);
        // The row click must start its screen for a result; that same intent is reused to build
        // the edit screen and later to return the result.
        ShadowActivity.IntentForResult edit = shadowOf(parking).getNextStartedActivityForResult();
        AddCarActivity a = Robolectric.buildActivity(AddCarActivity.class, edit.intent).setup().get();
        assertEquals("编辑车辆", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("丰田", ((EditText) a.findViewById(R.id.et_type)).getText().toString());
        ((EditText) a.findViewById(R.id.et_color)).setText("白色");
        a.findViewById(R.id.bt_next).performClick();
        TestSupport.until("car saved", a::isFinishing);

        JsonObject car = MeilinServer.store().find("cars", "mycar_id", "1");
        assertEquals("白色", car.get("color").getAsString());
        assertEquals("苏B88888", car.get("plate_number").getAsString());
        assertEquals("黄", car.get("plate_color").getAsString());
        // Member 1 still has one car, so saving updated the existing row instead of adding one.
        assertEquals(1, MeilinServer.store().where("cars", "member_id", "1").size());
        // Returning RESULT_OK to the list triggers the reload that the last wait checks for.
        shadowOf(parking).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        TestSupport.until("list reloaded", () -> ((TextView) cars.getChildAt(0)).getText().toString().endsWith("白色"));
    }
}
