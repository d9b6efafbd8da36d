/*
 * Robolectric tests of the smart-lock screens for member 2 (李四), seeded in community 3 with
 * show_smart_lock Y, against the local MeilinServer store. One test goes from HomeActivity's tab 3
 * to LuruActivity, which lists locks and cameras, opens a lock through the server and starts
 * LockActivity. The others build LockActivity directly through lock91 with the extras that list
 * passes. Rows are read as their adapters bind them, server effects from store tables, and the
 * password popup by searching every window the window manager holds.
 */
package com.sellenex.zhineng.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.zhineng.DoorStation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class DoorLockTest {
    private Context ctx;
    private MeilinServer.Store store;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        // 李四 lives in 浦江花园, which has smart locks
        DoorStation.logIn(ctx, "2", "3", "Y");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row i of the list, as its adapter makes and binds it. */
    private static View rvRow(RecyclerView rv, int i) {
        // Passes view type 0 whatever the item's type, so this only suits adapters with a single
        // view type.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** LockActivity as the locks list opens it for 浦江花园3栋大门. */
    private LockActivity lock91() {
        // The extras match those the first test reads from the list's intent; lock_id 91 and
        // lockId SN9100 are separate keys, and lockId is later passed on as lockSN.
        return Robolectric.buildActivity(LockActivity.class, new Intent(ctx, LockActivity.class)
                .putExtra("name", "浦江花园3栋大门").putExtra("lock_id", "91")
                .putExtra("lockId", "SN9100").putExtra("identityId", "ID-91")).setup().get();
    }

    @Test
    public void tab3ListsLocksAndCamerasOpensALockAndLeadsToIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linearlayout3).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // With show_smart_lock Y, tab 3 leads to the locks list LuruActivity, not LLKActivity.
        assertEquals(LuruActivity.class.getName(), next.getComponent().getClassName());
        LuruActivity luru = Robolectric.buildActivity(LuruActivity.class, next).setup().get();
        RecyclerView locks = luru.findViewById(R.id.rv_locks);
        RecyclerView cameras = luru.findViewById(R.id.rv_cameras);
        // Both lists load on their own, so the wait covers both counts: two locks and two cameras
        // in the seed.
        TestSupport.until("locks and cameras", () -> locks.getAdapter().getItemCount() == 2 && cameras.getAdapter().getItemCount() == 2);
        View gate = rvRow(locks, 0);
        assertEquals("浦江花园3栋大门", text(gate, R.id.name));
        assertEquals("关闭", text(gate, R.id.state));
        assertEquals("86", text(gate, R.id.dian));
        assertEquals("浦江花园北门", text(rvRow(cameras, 0), R.id.name));
        assertEquals("在线", text(rvRow(cameras, 0), R.id.state));
        assertEquals("离线", text(rvRow(cameras, 1), R.id.state));

        gate.findViewById(R.id.open_ble).performClick();
        // open_ble counts as successful once the server row for lock_id 91 has lockStatus "1"; the
        // UI is not checked.
        TestSupport.until("lock open", () -> "1".equals(store.find("smart_locks", "lock_id", "91").get("lockStatus").getAsString()));

        // The row's root, not its button, starts LockActivity with the three identifiers.
        gate.findViewById(R.id.root).performClick();
        Intent lock = shadowOf(luru).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("91", lock.getStringExtra("lock_id"));
        assertEquals("SN9100", lock.getStringExtra("lockId"));
        assertEquals("ID-91", lock.getStringExtra("identityId"));
    }

    @Test
    public void fingerprintUnlockOpensWithMyFingerprintAndApplyLeadsToKeys() throws Exception {
        LockActivity lock = lock91();
        assertEquals("浦江花园3栋大门", text(lock.getWindow().getDecorView(), R.id.name));
        lock.findViewById(R.id.zhiwen_renlian).performClick();
        Intent apply = shadowOf(lock).getNextStartedActivity();
        assertEquals(ShenQingYaoShiActivity.class.getName(), apply.getComponent().getClassName());
        // 李四's room 301 is his home (my_communities); the application shows its address
        ShenQingYaoShiActivity keys = Robolectric.buildActivity(ShenQingYaoShiActivity.class, apply).setup().get();
        keys.findViewById(R.id.tv_apply).performClick();
        RecyclerView applied = keys.findViewById(R.id.rv_apply);
        TestSupport.until("application listed", () -> applied.getAdapter().getItemCount() == 1);
        // Room 301 comes from the Community row DoorStation.logIn seeded for member 2.
        assertEquals("301", store.table("key_applies").get(0).getAsJsonObject().get("room_id").getAsString());
        assertEquals("审核中", text(rvRow(applied, 0), R.id.Shenhezhhuangtai));
        assertEquals("浦江花园3栋301", text(rvRow(applied, 0), R.id.tv_xiaqu));

        lock.findViewById(R.id.zhiwen_rl).performClick();
        // zhiwen_rl starts ZhiwenActivity only after a server reply, so the wait polls with peek,
        // which leaves the intent for getNextStartedActivity.
        TestSupport.until("fingerprint screen", () -> shadowOf(lock).peekNextStartedActivity() != null);
        Intent zhiwen = shadowOf(lock).getNextStartedActivity();
        assertEquals(ZhiwenActivity.class.getName(), zhiwen.getComponent().getClassName());
        assertEquals("FP-1", zhiwen.getStringExtra("fingerprint_id"));
        assertEquals("3", zhiwen.getStringExtra("finge_no"));
        // lockSN repeats the lockId extra given to LockActivity; fingerprint_id and finge_no are
        // not among LockActivity's extras.
        assertEquals("SN9100", zhiwen.getStringExtra("lockSN"));
    }

    /** The window showing the password, if any. */
    private static View popup() {
        // The popup is its own window outside the activity's views, so every window root is
        // searched for the view mima; the result is null until one holds it.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.findViewById(R.id.mima) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void temporaryPasswordIsShown() throws Exception {
        LockActivity lock = lock91();
        lock.findViewById(R.id.zhiwen_mima).performClick();
        // Polling popup() covers the request for the password before it is shown.
        TestSupport.until("password", () -> popup() != null);
        View popup = popup();
        assertEquals("482913", text(popup, R.id.mima));
        assertEquals("可使用次数:无限制", text(popup, R.id.snname1));
        assertEquals("请在2026-12-31 23:59前使用", text(popup, R.id.snname));
    }
}
