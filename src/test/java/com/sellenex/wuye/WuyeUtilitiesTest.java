/*
 * A single end-to-end test of paying a utility bill for a room other than the default one. It
 * seeds two rooms and opens the utilities screen, then picks the second room through CellList.
 * Next it fills the power page and collects invoice details from FapiaoXinxiActivity, and submits.
 * Results from the child screens are returned to the parent with receiveResult, in the order the
 * parent needs them. Finally it checks that the server stored the bill against the picked room and
 * that the payment screen got the amount.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeUtilitiesTest {

    /** Water/power/gas: pick another room in CellList, pay on the power page; the stand-in holds the bill, payment opens. */
    @Test
    public void powerBillForThePickedRoomGoesToPayment() throws Exception {
        // The store handle is kept so the saved utility bill can be looked up at the end.
        MeilinServer.Store store = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // Two rooms are seeded; the first one is shown by default, which the wait below relies on.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"room_address\":\"1栋101\",\"is_real\":\"Y\"},"
                + "{\"community_id\":\"2\",\"community_name\":\"桂花苑\",\"room_id\":\"202\",\"room_address\":\"2栋202\",\"is_real\":\"Y\"}]"));
        final HydropowerCoalCapture screen = Robolectric.buildActivity(HydropowerCoalCapture.class).setup().get();
        final TextView address = screen.findViewById(R.id.address);
        // Waits until the default room is displayed, so the room picker is only opened once the
        // screen has loaded.
        TestSupport.until("the room", () -> address.getText().toString().equals("美林小区1栋101"));

        screen.findViewById(R.id.select_cummon).performClick();
        Intent toRooms = shadowOf(screen).getNextStartedActivity();
        CellList rooms = Robolectric.buildActivity(CellList.class, toRooms).setup().get();
        // Item 1 is the second seeded room, which CellList returns as its result.
        shadowOf((ListView) rooms.findViewById(R.id.lv_cells)).performItemClick(1);
        // Delivers CellList's result to the utilities screen; the address should then change to
        // the second room.
        shadowOf(screen).receiveResult(toRooms, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        TestSupport.until("the picked room", () -> address.getText().toString().equals("桂花苑2栋202"));

        assertEquals("电费", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
        screen.findViewById(R.id.textView1).performClick();
        // The power page is held in a private field, so reflection is the only way to reach its
        // views.
        java.lang.reflect.Field f = HydropowerCoalCapture.class.getDeclaredField("list_View2");
        f.setAccessible(true);
        View page = (View) f.get(screen);
        // The invoice step has to finish, with its result delivered back, before the bill number
        // and amount are filled in and submitted.
        page.findViewById(R.id.fapiao_info).performClick();
        Intent toInvoice = shadowOf(screen).getNextStartedActivity();
        FapiaoXinxiActivity invoice = Robolectric.buildActivity(FapiaoXinxiActivity.class, toInvoice).setup().get();
        invoice.findViewById(R.id.btn_ok).performClick();
        shadowOf(screen).receiveResult(toInvoice, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        ((EditText) page.findViewById(R.id.jifeihaoma)).setText("DF-778");
        ((EditText) page.findViewById(R.id.jifeijinge)).setText("120");
        // Submitting creates the bill, and the screen finishes once payment opens.
        page.findViewById(R.id.next).performClick();
        TestSupport.until("payment", screen::isFinishing);

        // The payment intent is read after the screen finishes, which is when it was recorded.
        Intent toPay = shadowOf(screen).getNextStartedActivity();
        assertEquals(JiaofeiActivity4.class.getName(), toPay.getComponent().getClassName());
        // The bill is found by the bills_id the payment intent carries, which ties the stored bill
        // to this payment.
        JsonObject bill = store.find("utility_bills", "bills_id", toPay.getStringExtra("bills_id"));
        assertEquals("202", bill.get("room_id").getAsString());
        assertEquals("DF-778", bill.get("bill_no").getAsString());
        // The amount goes to the payment screen exactly as typed, as the string "120".
        assertEquals("120", toPay.getStringExtra("amount"));
    }
}
