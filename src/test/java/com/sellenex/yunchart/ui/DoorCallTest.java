/*
 * One end-to-end test of a door-station call. It signs member 1 in and lets the home screen log
 * the call client in. A door station then rings room-9, and the call is answered by sending the
 * notification's intent. In the call room it checks the visitor label, opening the door and the
 * temperature message. It also checks mute and hang-up, which must finish the screen and reset the
 * media channel. The door then leaves, and the looper is idled so pending callbacks run within
 * this test.
 */
package com.sellenex.yunchart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.zhineng.DoorStation;
import com.zenrimex.cloud.room.helper.JCRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class DoorCallTest {

    @Test
    public void doorStationCallIsAnsweredFromTheNotification() throws Exception {
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        DoorStation.logIn(ctx, "1", "1", "N");
        // ShadowMediaPlayer refuses data sources it has no media info for, so the default ringtone
        // URI is registered before any ringtone plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo());
        // the home screen logs in to the call client
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls until the call client's state reads 3 after the home screen's login; only then
        // does the door station ring.
        TestSupport.until("call client logged in", () -> JCRoom.Companion.get().getClient().getState() == 3);

        // The door joins channel room-9 as door701; its label is what the call room shows for it.
        DoorStation door = new DoorStation(ctx, "door701", "room-9");
        DoorStation.push(ctx, "CALL", "room-9");
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push must have posted a notification; the first one posted is the ringing call.
        Notification ringing = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("有客来访", shadowOf(ringing).getContentTitle());

        // Sending the content intent stands in for tapping the notification; the looper idle lets
        // the resulting activity start happen.
        ringing.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        FrameLayout partp = room.findViewById(R.id.flPartp);
        assertEquals("door701", ((TextView) ((LinearLayout) partp.getChildAt(0)).getChildAt(0)).getText().toString());
        // Answering the call must clear the ringing notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        room.findViewById(R.id.tv_open).performClick();
        // The door sends a temperature message whose value and flag are shown together in the call
        // room.
        door.channel.sendMessage("HEAT", "37.9@异常", null);
        ShadowLooper.idleMainLooper();
        // Clicking open must have sent the door an OPEN message carrying the member's name.
        assertTrue(door.messages.contains("OPEN:张三"));
        assertEquals("访客体温异常37.9℃", ((TextView) room.findViewById(R.id.mHeatTv)).getText().toString());
        room.findViewById(R.id.ivUnMute).performClick();
        // Clicking unmute here turns local audio upload off and shows the mute icon.
        assertFalse(JCRoom.Companion.get().getMediaChannel().getUploadLocalAudio());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ivMute).getVisibility());

        // A HANGUP push for the same room ends the call: the screen finishes and the media channel
        // state returns to 0.
        DoorStation.push(ctx, "HANGUP", "room-9");
        assertTrue(room.isFinishing());
        assertEquals(0, JCRoom.Companion.get().getMediaChannel().getState());
        door.channel.leave();
        ShadowLooper.idleMainLooper();
    }
}
