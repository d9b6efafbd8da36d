/*
 * Covers the errand flow around the home tile fragment1_shuiguo and the woyaoxiadan entry. A
 * member without a runner record is sent to the identity form, a member with an approved record
 * opens the list of open errands, and a member places an errand through a form. Each test writes
 * the member's log-in values to shared preferences, builds HomeActivity, and reads the server's
 * store tables directly to check what each request saved. The legers and errands tables are copied
 * before each test and put back after it, because the tests add rows and change statuses in them.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.utils.JUFENGUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Errands from the home tab: a member places one, an approved runner takes the community's open ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class RunErrandsTest {
    private static final String[] TABLES = {"legers", "errands"};
    /**
     * Holds deep copies keyed by table name. A plain reference would follow the in-place edits the
     * tests make, such as the status set on errand 1.
     */
    private final Map<String, JsonArray> saved = new HashMap<>();
    private MeilinServer.Store store;
    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        for (String t : TABLES) {
            saved.put(t, store.table(t).deepCopy());
        }
        Context ctx = RuntimeEnvironment.getApplication();
        // Member 1 with its session key and chat credentials; placeAnErrand expects member_id 1 on
        // the saved order.
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("chat_account", "ml_1", ctx);
        SharedPreUtils.putString("chat_pwd", "cp-1", ctx);
        // Clears the static ChatUserDao.SChatUserDao before JUFENGUtils is initialised with this
        // test's context.
        ChatUserDao.SChatUserDao = null;
        JUFENGUtils.getInstance().init(ctx);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // As in fromHomeTile, filled tv_tianqi text is taken as the sign that the home reply
        // arrived, and tiles are clicked only after it.
        TestSupport.until("home data", () -> ((TextView) home.findViewById(R.id.tv_tianqi)).length() > 0);
    }

    @After
    public void restore() {
        for (String t : TABLES) {
            // JsonObject.add replaces the table's property with the saved array, dropping rows the
            // test added or changed.
            store.data.add(t, saved.get(t));
        }
    }

    private Intent clicked(int id) throws Exception {
        home.findViewById(id).performClick();
        // peekNextStartedActivity looks without consuming, so the wait can repeat until a screen
        // starts. getNextStartedActivity then takes that intent off the queue.
        TestSupport.until("a screen started", () -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Member 1 as an approved runner opens 跑腿接单 from the tile; the list has loaded. */
    private ListView runnersList() throws Exception {
        // An approved record (audit_result Y) for member 1 sends the tile to
        // RunXiaDanServiceActivity. Without it the tile opens the identity form, as
        // applyToBeARunner shows.
        JsonObject leger = new JsonObject();
        leger.addProperty("member_id", "1");
        leger.addProperty("audit_result", "Y");
        store.table("legers").add(leger);
        Intent intent = clicked(R.id.fragment1_shuiguo);
        assertEquals(RunXiaDanServiceActivity.class.getName(), intent.getComponent().getClassName());
        RunXiaDanServiceActivity runner = Robolectric.buildActivity(RunXiaDanServiceActivity.class, intent).setup().get();
        ListView list = runner.findViewById(R.id.lv_errands);
        // The tests using this helper then expect exactly one open errand in member 1's community.
        TestSupport.until("open errands", () -> list.getCount() > 0);
        return list;
    }

    private View row(ListView list, int i) {
        // Returns a fresh view from the adapter, not a child of the list; its buttons still run
        // the adapter's handlers.
        return list.getAdapter().getView(i, null, list);
    }

    /** Not yet a runner: the tile opens 身份认证; the filled form goes to the audit, and the tile then says so. */
    @Test
    public void applyToBeARunner() throws Exception {
        Intent intent = clicked(R.id.fragment1_shuiguo);
        IdentityAuthenticationActivity form = Robolectric.buildActivity(IdentityAuthenticationActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.et_true_name)).setText("张三");
        form.findViewById(R.id.btn_submit).performClick();
        // Submitting with only the name filled is refused, and the toast names the id card number
        // as missing.
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_idcard)).setText("320102199001011234");
        form.findViewById(R.id.tv_validity).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2020, 2, 1);
        ((DatePicker) picker.findViewById(R.id.datepicker1)).updateDate(2040, 2, 1);
        // Because months are zero-based, the pickers give March of both years, which is the
        // validity text the store is later checked against.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishing marks the submission's reply; the leger row is read only after that.
        TestSupport.until("submitted", form::isFinishing);
        JsonObject leger = store.find("legers", "member_id", "1");
        assertEquals("320102199001011234", leger.get("idcard").getAsString());
        assertEquals("2020-03-01 到 2040-03-01", leger.get("validity").getAsString());
        home.findViewById(R.id.fragment1_shuiguo).performClick();
        // The record now exists without approval, so the same tile answers with the 飞人权限审核中 toast.
        // The test waits for the toast rather than checking it at once.
        TestSupport.until("under audit", () -> "飞人权限审核中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void placeAnErrand() throws Exception {
        Intent intent = clicked(R.id.woyaoxiadan);
        RunErrandsServiceActivity form = Robolectric.buildActivity(RunErrandsServiceActivity.class, intent).setup().get();
        // The first submit, with every field empty, names the errand content as missing.
        form.findViewById(R.id.btn_errand_submit).performClick();
        assertEquals("请填写要办的事", ShadowToast.getTextOfLatestToast());
        // values and ids are paired by index, and the loop runs over ids.length, so the two arrays
        // must stay the same length.
        String[] values = {"帮取干洗衣服", "1栋1单元101", "今天 17:30", "6", "13800000001"};
        int[] ids = {R.id.et_errand_content, R.id.et_errand_address, R.id.et_errand_time, R.id.et_errand_fee, R.id.et_errand_phone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.btn_errand_submit).performClick();
        TestSupport.until("placed", form::isFinishing);
        JsonObject order = store.find("errands", "content", "帮取干洗衣服");
        assertEquals("1", order.get("member_id").getAsString());
        // community_id is not one of the typed fields, yet it is saved as 1 with the order.
        assertEquals("1", order.get("community_id").getAsString());
        assertEquals("今天 17:30", order.get("service_time").getAsString());
        assertEquals("open", order.get("status").getAsString());
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRunnerTakesAnOpenErrandOfTheCommunity() throws Exception {
        ListView list = runnersList();
        assertEquals(1, list.getCount()); // not the taken one, nor the other community's
        TextView info = row(list, 0).findViewById(R.id.tv_errand_info);
        // The info text starts with the content, then a line with the address and the time
        // separated by two spaces. startsWith allows more text after that.
        assertTrue(info.getText().toString().startsWith("帮取快递两件\n3栋1单元502  今天 18:00"));
        row(list, 0).findViewById(R.id.btn_errand_take).performClick();
        // After a successful take the list reloads and the taken errand drops out, leaving zero
        // rows.
        TestSupport.until("taken", () -> list.getCount() == 0);
        JsonObject order = store.find("errands", "order_id", "1");
        assertEquals("taken", order.get("status").getAsString());
        assertEquals("1", order.get("runner_id").getAsString());
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrandAnotherRunnerTookFirstIsRefusedAndLeavesTheList() throws Exception {
        ListView list = runnersList();
        // The status is changed directly in the store after the list loaded. The row is still
        // shown, but the server now sees the errand as taken.
        store.find("errands", "order_id", "1").addProperty("status", "taken");
        row(list, 0).findViewById(R.id.btn_errand_take).performClick();
        TestSupport.until("refused", () -> "该订单已被接走".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.until("reloaded", () -> list.getCount() == 0);
        // runner_id stays empty, so the refused take assigned no runner.
        assertEquals("", store.find("errands", "order_id", "1").get("runner_id").getAsString());
    }
}
