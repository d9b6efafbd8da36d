/*
 * Robolectric tests of the door-key screen LLKActivity and the screens it starts, run against the
 * local MeilinServer, whose tables are read through store. Before each test, member 1 (张三) is
 * seeded in community 1 with smart locks off. Tests reach LLKActivity through HomeActivity's tab 3
 * via openKeys or, for beacon tests, directly with homeCan. Rows are checked as their adapters
 * bind them, server effects as rows in open_logs and key_applies, and replies are awaited with
 * TestSupport.until; the camera-call test adds a DoorStation and a push to play the door.
 */
package com.sellenex.zhineng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMMessage;
import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.zhineng.DoorStation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class DoorLLKTest {
    private Context ctx;
    private MeilinServer.Store store;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        // With show_smart_lock N, tab 3 leads to LLKActivity here, while DoorLockTest's Y leads to
        // the locks list.
        DoorStation.logIn(ctx, "1", "1", "N");
    }

    /** Home, tab 3 (开门): my keys. */
    private LLKActivity openKeys() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linearlayout3).performClick();
        // Robolectric only records started intents, so the intent is taken here and the next
        // activity is built from it by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LLKActivity.class.getName(), next.getComponent().getClassName());
        LLKActivity llk = Robolectric.buildActivity(LLKActivity.class, next).setup().get();
        ListView keys = llk.findViewById(R.id.lv_keys);
        // The seed gives this member two keys; waiting for exactly 2 fixes row 0 as the online
        // east gate and row 1 as the offline, expired door.
        TestSupport.until("keys", () -> keys.getAdapter().getCount() == 2);
        return llk;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row with no view to recycle, so the row exists even though the
     * list has not laid it out.
     */
    private static View row(LLKActivity llk, int i) {
        ListView keys = llk.findViewById(R.id.lv_keys);
        return keys.getAdapter().getView(i, null, keys);
    }

    /** Row i of the list, as its adapter makes and binds it. */
    private static View rvRow(RecyclerView rv, int i) {
        // View type 0 is passed whatever the item's real type, so this suits only adapters with
        // one view type.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void tab3ShowsMyKeysAndOpensADoorRemotely() throws Exception {
        LLKActivity llk = openKeys();
        View east = row(llk, 0);
        assertEquals("美林小区东门", text(east, R.id.tv_name));
        assertEquals("在线", text(east, R.id.tv_wifi));
        assertEquals("正常", text(east, R.id.tv_state));
        assertEquals("离线", text(row(llk, 1), R.id.tv_wifi));
        assertEquals("过期", text(row(llk, 1), R.id.tv_state));

        // img_yuancheng opens remotely through the server; the success toast marks that the reply
        // was handled and a log row written.
        east.findViewById(R.id.img_yuancheng).performClick();
        JsonArray logs = store.table("open_logs");
        TestSupport.until("door opened", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject log = logs.get(logs.size() - 1).getAsJsonObject();
        assertEquals("701", log.get("door_eq_id").getAsString());
        assertEquals("REMOTE", log.get("open_type").getAsString());

        // the log names it: newest first
        llk.findViewById(R.id.tv_open_log).performClick();
        KaiMenJiLuActivity opens = Robolectric.buildActivity(KaiMenJiLuActivity.class, shadowOf(llk).getNextStartedActivity()).setup().get();
        RecyclerView rv = opens.findViewById(R.id.qingqiu_liebiao);
        TestSupport.until("log", () -> rv.getAdapter().getItemCount() > 0);
        // Row 0 is the newest entry, so it is this remote open, shown with method /远程.
        assertEquals("/远程", text(rvRow(rv, 0), R.id.tv_fangshi));
    }

    @Test
    public void anOfflineDoorIsNeitherCalledNorOpened() throws Exception {
        LLKActivity llk = openKeys();
        View unit = row(llk, 1);
        // On the offline row the call button only toasts and starts nothing; both checks run right
        // after the click, so the refusal is synchronous.
        unit.findViewById(R.id.img_men).performClick();
        assertEquals("设备已离线", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(llk).getNextStartedActivity());
        // Counted between the two clicks, so the final equality proves the refused remote open
        // wrote no log.
        int logs = store.table("open_logs").size();
        // Reset so the wait below can succeed only on a toast from the remote-open click, not on
        // the same text left by the call attempt.
        ShadowToast.reset();
        unit.findViewById(R.id.img_yuancheng).performClick();
        TestSupport.until("refused", () -> "设备已离线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(logs, store.table("open_logs").size());
    }

    @Test
    public void shakeOpensTheDoorWhoseBeaconIsHeard() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabling the shadow adapter lets the keys screen start an LE scan; the test then plays
        // the radio by calling the registered callbacks.
        adapter.enable();
        // the shake (HomeActivity) starts the keys screen with homeCan
        Robolectric.buildActivity(LLKActivity.class, new Intent(ctx, LLKActivity.class).putExtra("homeCan", true)).setup();
        // LLKActivity started with homeCan true registers a scan callback on its own; the wait
        // ends once one is there.
        TestSupport.until("scanning", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // the east gate's advertisement: flags, then manufacturer data carrying its sncode ML0701
        byte[] record = new byte[31];
        byte[] ad = {2, 1, 6, 9, (byte) 0xFF, 0x4C, 0x00, 'M', 'L', '0', '7', '0', '1'};
        // The advertisement fills the start of the 31-byte record and the remaining bytes stay
        // zero.
        System.arraycopy(ad, 0, record, 0, ad.length);
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
            cb.onLeScan(adapter.getRemoteDevice("C8:FD:19:00:07:01"), -60, record);
        }
        TestSupport.until("door opened", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject log = store.table("open_logs").get(store.table("open_logs").size() - 1).getAsJsonObject();
        // SHAKE and BLUETOOTH mark a beacon open, against REMOTE for the button press.
        assertEquals("SHAKE", log.get("open_type").getAsString());
        assertEquals("BLUETOOTH", log.get("link_type").getAsString());
        // Once the door has opened, the screen has stopped scanning and no callback is left
        // registered.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    /** Two reports of the same door's beacon, both delivered before the scan stops, open it only once. */
    @Test
    public void twoQueuedBeaconReportsOpenTheDoorOnce() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        Robolectric.buildActivity(LLKActivity.class, new Intent(ctx, LLKActivity.class).putExtra("homeCan", true)).setup();
        TestSupport.until("scanning", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        byte[] record = new byte[31];
        byte[] ad = {2, 1, 6, 9, (byte) 0xFF, 0x4C, 0x00, 'M', 'L', '0', '7', '0', '1'};
        System.arraycopy(ad, 0, record, 0, ad.length);
        // Counted before the reports, so the final check allows exactly one new log.
        int opens = store.table("open_logs").size();
        // Copied first, since the first report may make the app stop the scan and unregister
        // callbacks while the loop still delivers the second.
        List<BluetoothAdapter.LeScanCallback> callbacks = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        for (int i = 0; i < 2; i++) {
            for (BluetoothAdapter.LeScanCallback cb : callbacks) {
                cb.onLeScan(adapter.getRemoteDevice("C8:FD:19:00:07:01"), -60, record);
            }
        }
        TestSupport.until("door opened", () -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(opens + 1, store.table("open_logs").size());
    }

    @Test
    public void openLogListsMyOpensWithTheirMethod() throws Exception {
        LLKActivity llk = openKeys();
        llk.findViewById(R.id.tv_open_log).performClick();
        Intent next = shadowOf(llk).getNextStartedActivity();
        KaiMenJiLuActivity log = Robolectric.buildActivity(KaiMenJiLuActivity.class, next).setup().get();
        RecyclerView rv = log.findViewById(R.id.qingqiu_liebiao);
        TestSupport.until("log", () -> rv.getAdapter().getItemCount() > 0);
        // newest first: the seed's open by QR code is the last
        View row = rvRow(rv, rv.getAdapter().getItemCount() - 1);
        assertEquals("美林小区东门", text(row, R.id.tv_menName));
        assertEquals("成功", text(row, R.id.tv_zhuangtai));
        assertEquals("/二维码", text(row, R.id.tv_fangshi));
    }

    @Test
    public void applyForAKeyIsPendingInMyApplications() throws Exception {
        LLKActivity llk = openKeys();
        llk.findViewById(R.id.tv_apply_key).performClick();
        ShenQingYaoShiActivity apply = Robolectric.buildActivity(ShenQingYaoShiActivity.class,
                shadowOf(llk).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.tv_apply).performClick();
        RecyclerView rv = apply.findViewById(R.id.rv_apply);
        // key_applies is read at index 0, so one listed row is the application just sent, stored
        // for room 101 from the seeded Community.
        TestSupport.until("application listed", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("101", store.table("key_applies").get(0).getAsJsonObject().get("room_id").getAsString());
        View row = rvRow(rv, 0);
        assertEquals("美林小区1栋101", text(row, R.id.tv_xiaqu));
        assertEquals("审核中", text(row, R.id.Shenhezhhuangtai));
    }

    @Test
    public void cameraCallFromAKeyConnectsAndOpens() throws Exception {
        LLKActivity llk = openKeys();
        // On the online east gate, img_men starts CameraCallActivity, which sends the door a
        // CALLCAMERA chat message.
        row(llk, 0).findViewById(R.id.img_men).performClick();
        CameraCallActivity call = Robolectric.buildActivity(CameraCallActivity.class,
                shadowOf(llk).getNextStartedActivity()).setup().get();
        EMMessage sent = EMChatManager.OUTBOX.get(EMChatManager.OUTBOX.size() - 1);
        assertEquals("door701", sent.getTo());
        assertEquals("CALLCAMERA", sent.getBody().getMessage());
        assertEquals("通知成功,等待连接中", ((TextView) call.findViewById(R.id.state)).getText().toString());

        // the door camera opens a room and answers through the push
        DoorStation camera = new DoorStation(ctx, "door701", "room-701");
        // The door is already in room-701 when the push CALLCAMERASUC names that room, so the app
        // joins and finds the door there.
        DoorStation.push(ctx, "CALLCAMERASUC", "room-701");
        FrameLayout partp = call.findViewById(R.id.flPartp);
        // One child of flPartp is the door's video; its first child is a label with the door's
        // account.
        TestSupport.until("video shown", () -> partp.getChildCount() == 1);
        assertEquals("door701", ((TextView) ((LinearLayout) partp.getChildAt(0)).getChildAt(0)).getText().toString());

        call.findViewById(R.id.tv_open).performClick();
        // tv_open sends the door OPEN with the member's nickname, recorded by DoorStation as
        // OPEN:张三.
        TestSupport.until("door told", () -> camera.messages.contains("OPEN:张三"));
        // HEAT content is temperature@status: 36.5@正常 is shown as 访客体温正常36.5℃, status before the
        // number.
        camera.channel.sendMessage("HEAT", "36.5@正常", null);
        ShadowLooper.idleMainLooper();
        assertEquals("访客体温正常36.5℃", ((TextView) call.findViewById(R.id.people_heat)).getText().toString());

        call.findViewById(R.id.ivLeave).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        camera.channel.leave();
        ShadowLooper.idleMainLooper();
    }
}
