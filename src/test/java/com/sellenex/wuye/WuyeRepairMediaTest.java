/*
 * Tests of sending a repair from RepairsActivity with a recorded voice clip or video instead of
 * text. Before each test a server is started, login values are stored, one community is saved
 * through Futil, and the screen is built. The file helper writes a small temp file and puts its
 * path in a system property, meilin.voice or meilin.video, before the recording steps run. The
 * send helper fills the contact fields, submits, checks that RepairsbillActivity1 was started, and
 * returns the last row of the repairs table.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A repair request recorded on the voice page or the video page of RepairsActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeRepairMediaTest {
    private MeilinServer.Store store;
    private RepairsActivity repair;

    @Before
    public void logIn() throws Exception {
        store = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // The saved list holds a single community, 美林小区 with room 101.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"property_id\":\"1\",\"room_id\":\"101\",\"city_name\":\"南京市\",\"room_address\":\"1栋101\"}]"));
        repair = Robolectric.buildActivity(RepairsActivity.class).setup().get();
    }

    /**
     * Creates a four-byte temp file and sets the given property to its path. It returns only the
     * file name, which the video test compares with tv_video.
     */
    private static String file(String property, String suffix) throws Exception {
        File f = File.createTempFile("repair", suffix);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        // System properties are JVM-wide and this one is never cleared, so it stays set for later
        // tests in the same run.
        System.setProperty(property, f.getPath());
        return f.getName();
    }

    /** Fills the contact and sends; returns the repair the stand-in then holds (the newest). */
    private JsonObject send() throws Exception {
        ((EditText) repair.findViewById(R.id.et_lianxiren)).setText("张三");
        ((EditText) repair.findViewById(R.id.et_lianxidianhua)).setText("13800000001");
        repair.findViewById(R.id.next_button).performClick();
        // Only after the screen finishes are the started intent and the server table read.
        TestSupport.until("the repair", repair::isFinishing);
        assertEquals(RepairsbillActivity1.class.getName(), shadowOf(repair).getNextStartedActivity().getComponent().getClassName());
        // The last element of the repairs table is taken as the repair this send just made.
        return store.table("repairs").get(store.table("repairs").size() - 1).getAsJsonObject();
    }

    /** The voice page (the first): a 6-second recording is sent with its length. */
    @Test
    public void voiceRepair() throws Exception {
        file("meilin.voice", ".amr");
        // The first click starts recording and the second stops it. Moving the shadow clock on by
        // 6 s between them makes the recorded length 6, which is sent as voice_time "6".
        repair.findViewById(R.id.btn_record).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        repair.findViewById(R.id.btn_record).performClick();
        JsonObject kept = send();
        assertEquals("6", kept.get("voice_time").getAsString());
        assertEquals(1, kept.get("files").getAsInt());
        // No text was written, so description is sent as an empty string, while files counts the
        // single recording.
        assertEquals("", kept.get("description").getAsString());
    }

    /** The video page: the recorded video is sent, without a voice length. */
    @Test
    public void videoRepair() throws Exception {
        String name = file("meilin.video", ".mp4");
        // rr_video switches to the video page before btn_video records.
        repair.findViewById(R.id.rr_video).performClick();
        repair.findViewById(R.id.btn_video).performClick();
        assertEquals(name, ((android.widget.TextView) repair.findViewById(R.id.tv_video)).getText().toString());
        JsonObject kept = send();
        // For a video, voice_time is sent as an empty string.
        assertEquals("", kept.get("voice_time").getAsString());
        assertEquals(1, kept.get("files").getAsInt());
    }
}
