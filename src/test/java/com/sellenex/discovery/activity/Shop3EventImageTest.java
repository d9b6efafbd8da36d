package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class Shop3EventImageTest {

    /** Publish with a photo: the form's image goes up with the event under "images". */
    @Test
    public void publishAnEventWithAPhoto() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        File photo = File.createTempFile("event", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("meilin.photo", photo.getPath());

        ActivityList list = Robolectric.buildActivity(ActivityList.class, new Intent().putExtra("community_id", "1")).setup().get();
        list.findViewById(R.id.fabu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearlayout1).performClick();
        ReleasedActivity form = Robolectric.buildActivity(ReleasedActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.btn_add_image).performClick();
        assertEquals("图片 1 张", ((TextView) form.findViewById(R.id.tv_images)).getText().toString());
        ((EditText) form.findViewById(R.id.et_subject)).setText("摄影展");
        ((EditText) form.findViewById(R.id.et_start_time)).setText("2027-02-01 09:00");
        ((EditText) form.findViewById(R.id.et_end_time)).setText("2027-02-01 17:00");
        form.findViewById(R.id.btn_release).performClick();
        assertEquals(photo.getPath(), new org.json.JSONObject(SharedPreUtils.getString("activity", "", ctx))
                .getJSONArray("images_json").getJSONObject(0).getString("file_ico"));

        until("stored", () -> store.find("activities", "subject", "摄影展") != null);
        assertEquals(1, store.find("activities", "subject", "摄影展").get("images").getAsInt());
    }
}
