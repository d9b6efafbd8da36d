/*
 * Tests of RepairsActivity sending a written electric repair with a photo, against a local server
 * whose repairs table is read back. Before each test two communities are saved, so a room can be
 * picked in CellList. electricRepairWithPhoto runs the shared steps: pick the kind, open the write
 * page, add the photo named by meilin.photo, fill in the contact and send. The stored repair is
 * then followed into my repairs and RepairInfoActivity1, and into RepairInfoActivity through the
 * home tab's scanner. A third test fills the address from a located position.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.control.Futil;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeRepairTest {
    private MeilinServer.Store store;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // Two communities are saved, 美林小区 with room 101 and 桂花苑 with room 202, so index 1 in
        // CellList selects the second.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"property_id\":\"1\",\"room_id\":\"101\",\"city_name\":\"南京市\",\"room_address\":\"1栋101\"},"
                + "{\"community_id\":\"2\",\"community_name\":\"桂花苑\",\"property_id\":\"2\",\"room_id\":\"202\",\"city_name\":\"南京市\",\"room_address\":\"2栋202\"}]"));
    }

    /** An electric repair for the room picked in CellList, as text with a photo; then my repairs opens. */
    @Test
    public void textRepairWithPhotoForThePickedRoom() throws Exception {
        final RepairsActivity repair = Robolectric.buildActivity(RepairsActivity.class).setup().get();
        repair.findViewById(R.id.iv_village).performClick();
        Intent toRooms = shadowOf(repair).getNextStartedActivity();
        CellList rooms = Robolectric.buildActivity(CellList.class, toRooms).setup().get();
        shadowOf((ListView) rooms.findViewById(R.id.lv_cells)).performItemClick(1);
        // receiveResult hands CellList's result intent back to the repair screen. The screen then
        // builds tv_address from city_name plus room_address: 南京市 + 2栋202 gives 南京市2栋202.
        shadowOf(repair).receiveResult(toRooms, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        assertEquals("南京市2栋202", ((EditText) repair.findViewById(R.id.tv_address)).getText().toString());

        electricRepairWithPhoto(repair, "客厅插座没电");

        Intent toMine = shadowOf(repair).getNextStartedActivity();
        assertEquals(RepairsbillActivity1.class.getName(), toMine.getComponent().getClassName());
        JsonObject kept = store.find("repairs", "description", "客厅插座没电");
        // The stored row carries the picked room 202 and community 2, not the first saved
        // community.
        assertEquals("202", kept.get("room_id").getAsString());
        assertEquals("2", kept.get("community_id").getAsString());
        // Electric is sort_class 2 on the server and appears as 报修类别：电 on the details screen.
        assertEquals("2", kept.get("sort_class").getAsString());
        assertEquals(1, kept.get("files").getAsInt());
        assertEquals("尽快", kept.get("repair_time").getAsString()); // no time chosen

        final RepairsbillActivity1 mine = Robolectric.buildActivity(RepairsbillActivity1.class, toMine).setup().get();
        final ListView orders = mine.findViewById(R.id.lv_repairs);
        // The list fills from the server after setup, so it is awaited before item 0 is read.
        TestSupport.until("my repairs", () -> orders.getAdapter().getCount() > 0);
        RepairBill first = (RepairBill) orders.getAdapter().getItem(0);
        assertEquals("客厅插座没电", first.getDescription());
        assertEquals("待处理", first.getRepair_status());
        shadowOf(orders).performItemClick(0);
        Intent toInfo = shadowOf(mine).getNextStartedActivity();
        // The row click passes the server's repair_id as a String extra, and the details screen
        // loads the order by that id.
        assertEquals(kept.get("repair_id").getAsString(), toInfo.getStringExtra("repair_id"));
        final RepairInfoActivity1 info = Robolectric.buildActivity(RepairInfoActivity1.class, toInfo).setup().get();
        final TextView address = info.findViewById(R.id.tv_address);
        // The address line shows the community name and room together, 桂花苑2栋202, once the order
        // details arrive.
        TestSupport.until("the order", () -> address.getText().toString().contains("桂花苑2栋202"));
        assertEquals("报修类别：电", ((TextView) info.findViewById(R.id.tv_sort)).getText().toString());
        // For this order the cost block ll_cost is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.ll_cost).getVisibility());
        assertEquals("报修单号：" + kept.get("repair_no").getAsString(), ((TextView) info.findViewById(R.id.tv_repair_no)).getText().toString());
        // The stored files count of 1 is shown as 图片1张.
        assertEquals("图片1张", ((TextView) info.findViewById(R.id.tv_media)).getText().toString());
    }

    /** A repair made through 报修 with a photo and no time chosen; its QR code, scanned on the home tab, opens its details. */
    @Test
    public void scanTheCodeOfANewRepair() throws Exception {
        // Only this test also logs in through HomeFixture, because the scan goes through the home
        // screen.
        HomeFixture.logIn("Y");
        RepairsActivity repair = Robolectric.buildActivity(RepairsActivity.class).setup().get();
        electricRepairWithPhoto(repair, "楼道灯不亮");
        JsonObject kept = store.find("repairs", "description", "楼道灯不亮");

        // The repair_qrcode stored by the server is the value scanned; the intent that the home
        // tab starts carries state "1".
        Intent toInfo = WuyeScreensTest.scanOnHome(kept.get("repair_qrcode").getAsString());
        assertEquals("1", toInfo.getStringExtra("state"));
        RepairInfoActivity info = Robolectric.buildActivity(RepairInfoActivity.class, toInfo).setup().get();
        assertEquals("报修单号：" + kept.get("repair_no").getAsString(), ((TextView) info.findViewById(R.id.tv_repair_no)).getText().toString());
        // With no time chosen, 尽快 appears both in the stored repair_time and in the serving-time
        // line.
        assertEquals("上门时间：尽快", ((TextView) info.findViewById(R.id.tv_serving_time)).getText().toString());
        assertEquals("图片1张", ((TextView) info.findViewById(R.id.tv_media)).getText().toString());
    }

    /** 报修 of the electric kind, written, with a photo (meilin.photo) and the contact filled in; sent. */
    private static void electricRepairWithPhoto(RepairsActivity repair, String text) throws Exception {
        // Three bytes keep the photo file from being empty. Its path is set as meilin.photo before
        // btn_add_image is clicked.
        File photo = File.createTempFile("repair", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("meilin.photo", photo.getPath());
        // The kind is chosen and the write page opened before et_content receives the text.
        repair.findViewById(R.id.iv_electric).performClick();
        repair.findViewById(R.id.rr_write).performClick();
        ((EditText) repair.findViewById(R.id.et_content)).setText(text);
        repair.findViewById(R.id.btn_add_image).performClick();
        ((EditText) repair.findViewById(R.id.et_lianxiren)).setText("张三");
        ((EditText) repair.findViewById(R.id.et_lianxidianhua)).setText("13800000001");
        repair.findViewById(R.id.next_button).performClick();
        // The helper returns only after the screen finishes, so callers can read the repairs table
        // and the next started intent straight away.
        TestSupport.until("the repair", repair::isFinishing);
    }

    /** The located-address tab: the Application's location client gives a fix, region/gps2add turns it into the address. */
    @Test
    public void locateTheAddress() throws Exception {
        // Fine location is granted on the application before the screen is built, so the locate
        // step runs with the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // meilin.location holds latitude,longitude. The awaited address for this position is
        // 江苏省南京市鼓楼区中山路1号.
        System.setProperty("meilin.location", "32.06,118.79");
        try {
            final RepairsActivity repair = Robolectric.buildActivity(RepairsActivity.class).setup().get();
            repair.findViewById(R.id.rr_right).performClick();
            repair.findViewById(R.id.iv_code).performClick();
            final EditText address = repair.findViewById(R.id.tv_address);
            TestSupport.until("the address", () -> address.getText().toString().equals("江苏省南京市鼓楼区中山路1号"));
        } finally {
            // Cleared in finally, so the position does not carry into later tests in the same JVM,
            // even when the wait fails.
            System.clearProperty("meilin.location");
        }
    }
}
