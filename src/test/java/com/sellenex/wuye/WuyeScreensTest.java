/*
 * Robolectric tests for property-management screens, each opened from the screen that launches it.
 * Each test clicks a control on a parent activity and takes the intent Robolectric recorded for
 * that click. It builds the child activity from that intent, then polls until the asynchronous
 * load from the local test server has finished. Only then does it check the rendered rows or what
 * the server stored. scanOnHome is static so other test classes can reuse it: it feeds a faked
 * scan result back to the home activity and returns the intent that opens the repair order.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.control.Futil;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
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

/** The screens that once only showed their extras: bill lines, utility history, repair charges and order, reporting a listing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeScreensTest {
    /**
     * Set before each test so reportAListing can read back the report the screen posted.
     */
    private MeilinServer.Store store;

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each screen starts against a freshly started server with
        // member 1 and session key sk-1 already in shared preferences.
        store = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
    }

    /**
     * Compares the whole row as the adapter item's toString, not its views, so the expected
     * strings must match that format exactly, including the double spaces between fields.
     */
    private static String row(ListView list, int i) {
        return list.getAdapter().getItem(i).toString();
    }

    /** 查明细 on a bill lists each of its cost lines and the total. */
    @Test
    public void billLines() throws Exception {
        final BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class,
                new Intent().putExtra("bill_id", "501")).setup().get();
        // The total text is empty until the bill has loaded, so a non-empty total is the signal
        // that the 查明细 button can be clicked.
        TestSupport.until("the bill", () -> ((TextView) bill.findViewById(R.id.total)).getText().length() > 0);
        bill.findViewById(R.id.chaming).performClick();
        // The recorded intent is passed on unchanged, so the lines screen gets exactly the extras
        // the bill screen put in it.
        BillDetail2Activity lines = Robolectric.buildActivity(BillDetail2Activity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        final ListView list = lines.findViewById(R.id.lv_bill_lines);
        // Two lines are expected; their amounts 238.50 + 30.00 give the 268.50 checked in the
        // total below.
        TestSupport.until("the lines", () -> list.getAdapter().getCount() == 2);
        assertEquals("物业费  2026-12  ￥238.50  2026-12-31到期", row(list, 0));
        assertEquals("卫生费  2026-12  ￥30.00  2026-12-31到期", row(list, 1));
        assertEquals("合计：￥268.50元", ((TextView) lines.findViewById(R.id.total)).getText().toString());
    }

    /** 缴费记录 from the utilities screen lists the member's utility bills with their room. */
    @Test
    public void utilityHistory() throws Exception {
        // Seeds a single room so the utilities screen has exactly one room, and the history row
        // shows its community name joined to its address.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"room_address\":\"1栋101\",\"is_real\":\"Y\"}]"));
        HydropowerCoalCapture screen = Robolectric.buildActivity(HydropowerCoalCapture.class).setup().get();
        screen.findViewById(R.id.commit_text).performClick();
        HydropowerCoalCaptureHistory history = Robolectric.buildActivity(HydropowerCoalCaptureHistory.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        final ListView list = history.findViewById(R.id.lv_records);
        TestSupport.until("the records", () -> list.getAdapter().getCount() == 1);
        assertEquals("美林小区1栋101  SF-2026-11  ￥86.40  已缴费\n2026-11-20 10:00:00", row(list, 0));
    }

    /** 收费标准 from the repair screen lists the charges of the current room's community only. */
    @Test
    public void repairCharges() throws Exception {
        // The only room is in community 2, so the one charge listed must be that community's.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"2\",\"community_name\":\"桂花苑\",\"room_id\":\"202\",\"room_address\":\"2栋202\"}]"));
        RepairsActivity repair = Robolectric.buildActivity(RepairsActivity.class).setup().get();
        repair.findViewById(R.id.weixiu_button).performClick();
        ShoufeiBiaozhunActivity charges = Robolectric.buildActivity(ShoufeiBiaozhunActivity.class,
                shadowOf(repair).getNextStartedActivity()).setup().get();
        final ListView list = charges.findViewById(R.id.lv_charges);
        TestSupport.until("the charges", () -> list.getAdapter().getCount() == 1);
        assertEquals("更换灯泡  10元/个", row(list, 0));
    }

    /** 举报 on a listing: no reason is refused; with one, the stand-in keeps the report and the screen closes. */
    @Test
    public void reportAListing() throws Exception {
        // Built with no extras; the report button is used without any listing being loaded.
        HomeLeaseDetailActivity lease = Robolectric.buildActivity(HomeLeaseDetailActivity.class).setup().get();
        lease.findViewById(R.id.juba_text).performClick();
        final JubaoListActivity report = Robolectric.buildActivity(JubaoListActivity.class, shadowOf(lease).getNextStartedActivity()).setup().get();
        // The first submit comes before a reason is picked, so it must be refused with a toast and
        // leave the screen open.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // Uses the row helper from ListsHousekeepingTest to get the first reason's view; tapping
        // its option selects the reason stored below.
        ListsHousekeepingTest.row((RecyclerView) report.findViewById(R.id.rv_reason), 0).findViewById(R.id.tv_xuanxiang).performClick();
        ((EditText) report.findViewById(R.id.et_content)).setText("照片不是这套房");
        report.findViewById(R.id.btn_submit).performClick();
        // Polls until the screen finishes, which happens after the submit succeeds.
        TestSupport.until("the report", report::isFinishing);
        // The report is found by the text typed into the content field, not by an id, because the
        // test never learns the id.
        JsonObject kept = store.find("reports", "content", "照片不是这套房");
        assertEquals("虚假信息", kept.get("reason").getAsString());
        assertEquals("1", kept.get("member_id").getAsString());
    }

    /** 扫一扫 on the home tab reads a repair order's code (type R): its detail opens with the order, costs and state. */
    @Test
    public void scannedRepairOrder() throws Exception {
        Intent toInfo = scanOnHome("RQ-41");
        // The scan path puts the order's state in the intent as a string extra; this order must
        // arrive with state "4".
        assertEquals("4", toInfo.getStringExtra("state"));
        RepairInfoActivity info = Robolectric.buildActivity(RepairInfoActivity.class, toInfo).setup().get();
        assertEquals("报修单号：BX2026120041", ((TextView) info.findViewById(R.id.tv_repair_no)).getText().toString());
        assertEquals("南京市美林小区美林小区1栋101  张三", ((TextView) info.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("服务费￥30  材料费￥15  合计￥45  业主承担￥45", ((TextView) info.findViewById(R.id.tv_fees)).getText().toString());
        // This order has no cancel reason, so that line must be hidden rather than shown empty.
        assertEquals(View.GONE, info.findViewById(R.id.tv_cancel_reason).getVisibility());
    }

    /** Member 1 on the home tab scans a repair's QR code (扫一扫): the intent that opens RepairInfoActivity. */
    static Intent scanOnHome(String code) throws Exception {
        // Sets the text the scan screen yields when btn_scan is clicked; key=R marks it as a
        // repair order and pwd carries the order code.
        System.setProperty("meilin.scan", "key=R&pwd=" + code);
        HomeFixture.logIn("Y");
        HomeActivity home = HomeFixture.home();
        home.findViewById(R.id.fragment1_add_imageView).performClick();
        // The "+" icon shows a popup window, and the most recent one the application has seen is
        // that menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.saoyisao).performClick();
        Intent toScan = shadowOf(home).getNextStartedActivity();
        // Checks that the menu item really opened the scan screen before building it from the
        // intent.
        assertEquals(MipcaActivityCapture.class.getName(), toScan.getComponent().getClassName());
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, toScan).setup().get();
        scan.findViewById(R.id.btn_scan).performClick();
        // Hands the scan screen's result intent to the home activity as an OK result, as a real
        // scan returning would.
        shadowOf(home).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        // A one-element array lets the lambda keep the intent it finds, since captured locals must
        // be effectively final.
        final Intent[] toInfo = new Intent[1];
        // The home activity can start other screens before the repair order, so each poll takes
        // the next started intent and keeps only one aimed at RepairInfoActivity; any other intent
        // is dropped.
        TestSupport.until("the order", () -> {
            Intent i = shadowOf(home).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(RepairInfoActivity.class.getName())) {
                toInfo[0] = i;
            }
            return toInfo[0] != null;
        });
        return toInfo[0];
    }
}
