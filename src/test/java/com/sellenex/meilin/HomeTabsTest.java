/*
 * Exercises HomeActivity with the server started and member 1 logged in before each test, with a
 * community whose is_real is "Y". It covers switching among fragments f1, f2, f4 and f5, where tab
 * 3 starts LLKActivity instead. It covers a push notification lighting the red dot, double back to
 * exit, and a push message whose type opens a notice. It also covers tab 3 requiring a verified
 * community, and a shake starting the door screen when canJin is set. Broadcasts are followed by
 * idle so their handlers have run before assertions.
 */
package com.sellenex.meilin;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.home;
import static com.sellenex.meilin.HomeFixture.logIn;
import static com.sellenex.meilin.HomeFixture.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.google.gson.JsonObject;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.zhineng.activity.LLKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class HomeTabsTest {
    /**
     * Application context returned by logIn, reused for prefs, broadcasts and the sensor service.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        ctx = logIn("Y");
    }

    /**
     * Runs all queued main-looper work, so broadcast receivers and posted view changes have run
     * before the checks.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFiveTabsShowTheirScreens() {
        HomeActivity home = home();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("f1").isVisible());
        assertEquals(View.VISIBLE, tab(home, R.id.linearlayout2, "f2").getVisibility());
        // Showing f2 hides f1, so only one tab fragment is visible at a time.
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("f1").isVisible());
        assertNotNull(tab(home, R.id.linearlayout4, "f4"));
        assertNotNull(tab(home, R.id.linearlayout5, "f5"));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("f5").isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("f4").isVisible());
        // Tab 3 opens the door screen over the current tab.
        tab(home, R.id.linearlayout3, "f5");
        assertEquals(LLKActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // f5 is still visible because the door screen is started over the current tab.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("f5").isVisible());
    }

    @Test
    public void aPushedNotificationLightsTheRedDot() {
        HomeActivity home = home();
        View dot = home.findViewById(R.id.imagePoint);
        assertEquals(View.GONE, dot.getVisibility());
        // A notification-received broadcast carrying an alert text should show the dot and store
        // the alert under notificationAlert.
        ctx.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.ALERT", "明天上午停水"));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("明天上午停水", SharedPreUtils.getString("notificationAlert", ctx));
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = home();
        // The first back press only shows the toast; the second press finishes the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPushMessageOpensTheScreenItsTypeNames() {
        HomeActivity home = home();
        // The EXTRA JSON gives type "129" and id "901"; confirming the dialog must start
        // NoticeDetailActivity with article_id "901".
        ctx.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "物业发布了新公告")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"129\",\"id\":\"901\"}"));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("物业发布了新公告", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("901", next.getStringExtra("article_id"));
    }

    /** Tab 3 needs a verified community: else it asks for verification; with none it opens nothing. */
    @Test
    public void theDoorTabAsksForVerificationFirst() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        JsonObject verified = store.find("my_communities", "mycommunity_id", "11");
        JsonObject unverified = store.find("my_communities", "mycommunity_id", "12");
        // Swaps the defaults so the unverified community 12 becomes the member's default when home
        // loads it.
        verified.addProperty("is_default", "N");
        unverified.addProperty("is_default", "Y");
        HomeActivity home;
        // The finally block puts the seed defaults back whether or not the wait succeeds.
        try {
            home = home();
            // Waits until home has replaced the locally stored "Y" community with the server's
            // list, whose first entry is the unverified one.
            until("the member's communities", () -> "N".equals(first().getIs_real()));
        } finally {
            verified.addProperty("is_default", "Y");
            unverified.addProperty("is_default", "N");
        }
        // The tag "f1" matches the tab still shown, since the verification dialog opens over it.
        tab(home, R.id.linearlayout3, "f1");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("只有通过实名认证才能使用此功能", ((TextView) ask.findViewById(R.id.tv_villagename)).getText().toString());
        ask.findViewById(R.id.tv_njoinvillage).performClick();
        assertEquals(IdChangeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Confirming the prompt stores "2" as Village_id before starting IdChangeActivity.
        assertEquals("2", SharedPreUtils.getString("Village_id", ctx));

        // With no stored community at all, tapping tab 3 must start nothing.
        CommunitDao.getInstance(ctx).clear();
        tab(home, R.id.linearlayout3, "f1");
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Wraps the DAO's checked exception, so first can be called inside the until lambda.
     */
    private Community first() {
        try {
            return CommunitDao.getInstance(ctx).getCalls().get(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** With shaking on (pref canJin, the door screen's 摇一摇开门 switch), a strong shake opens the door screen. */
    @Test
    public void aShakeOpensTheDoor() {
        // canJin on is what lets a shake start the door screen.
        SharedPreUtils.putBoolean("canJin", true, ctx);
        SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is added before home() builds the activity, so the activity can find
        // one to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        HomeActivity home = home();
        // x is 15 and z is 9.8, giving a magnitude of about 17.9 (the square root of 225 plus
        // 96.04).
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{15f, 0f, 9.8f}).build();
        shadowSensors.sendSensorEventToListeners(shake);
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LLKActivity.class.getName(), next.getComponent().getClassName());
        // The door screen is started with homeCan set to true.
        assertTrue(next.getBooleanExtra("homeCan", false));
    }
}
