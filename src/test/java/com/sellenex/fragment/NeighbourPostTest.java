/*
 * Drives posting from the neighbour feed end to end. The feed's top-right icon opens a bottom
 * sheet, and a sheet item starts a FabuXinxiActivity subclass. The test types text, adds media
 * from temp files whose paths it puts in the meilin.photo and meilin.video system properties, and
 * sends. It then polls the server store and the feed list until the post appears with a timestamp.
 * The login, shared feed activity and store come from NeighbourFeedTest, and logIn runs before
 * every test.
 */
package com.sellenex.fragment;

import static com.sellenex.TestSupport.until;
import static com.sellenex.fragment.NeighbourFeedTest.feed;
import static com.sellenex.fragment.NeighbourFeedTest.row;
import static com.sellenex.fragment.NeighbourFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.FabuXinxiActivity;
import com.sellenex.wuye.LLQVideoActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Posting from Fragment2's camera icon: photos, a video, and the retry of a failed upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class NeighbourPostTest {
    /**
     * Three-byte temp file named by meilin.photo; retryFailedUpload deletes it to make the upload
     * fail, then writes it again for the retry.
     */
    private File photo;

    /**
     * Runs before each test, so every test starts logged in with a fresh photo file and property.
     */
    @Before
    public void logIn() throws Exception {
        new NeighbourFeedTest().logIn();
        photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("meilin.photo", photo.getPath());
    }

    /** Fragment2's icon → the bottom sheet's item (tv_nei_bottem1 拍照, tv_nei_bottem5 视频) → the screen it starts. */
    private <T extends FabuXinxiActivity> T open(int item, Class<T> screen, String text) {
        // The icon is on the shared feed activity from NeighbourFeedTest, so feed(0) or logIn must
        // have set that activity first.
        NeighbourFeedTest.activity.findViewById(R.id.iv_llq_more_right).performClick();
        // The bottom sheet must be the latest dialog shown; the item id picks which post screen
        // starts.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        Intent intent = shadowOf(NeighbourFeedTest.activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent so it gets the same extras; setup takes it
        // through create, start and resume before the text is typed.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        ((TextView) a.findViewById(R.id.et_content)).setText(text);
        return a;
    }

    /**
     * Finds the row in the store's "news" table whose news_content equals the text, or null before
     * it is stored; each test uses its own text, so lookups do not collide.
     */
    private JsonObject post(String text) {
        return NeighbourFeedTest.store.find("news", "news_content", text);
    }

    @Test
    public void postPhotos() throws Exception {
        // Fetched before posting so the same list can be watched as it reloads.
        RecyclerView rv = feed(0);
        FabuXinxiActivity a = open(R.id.tv_nei_bottem1, FabuXinxiActivity.class, "新开了一家面包店");
        // Two clicks add two images, which is why two entries are expected in images_json.
        a.findViewById(R.id.btn_add_image).performClick();
        a.findViewById(R.id.btn_add_image).performClick();
        a.findViewById(R.id.btn_fabu_send).performClick();
        // Polls because the upload and store write finish asynchronously after the send click.
        until("post stored", () -> post("新开了一家面包店") != null);
        JsonArray images = post("新开了一家面包店").getAsJsonArray("images_json");
        assertEquals(2, images.size());
        // A time text starting with "20" marks a real timestamp rather than a status text such as
        // the failure label used in retryFailedUpload.
        until("feed reloaded with the post", () -> row(rv, "新开了一家面包店") != null && text(row(rv, "新开了一家面包店"), R.id.tv_time).startsWith("20"));
        ViewGroup shown = row(rv, "新开了一家面包店").findViewById(R.id.gl_images);
        assertEquals(2, shown.getChildCount());
        // The second image view's tag equals the second stored small-image value, so the feed
        // keeps the upload order.
        assertEquals(images.get(1).getAsJsonObject().get("images_small").getAsString(), shown.getChildAt(1).getTag());
    }

    @Test
    public void postVideo() throws Exception {
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), new byte[]{4, 5, 6});
        // Set before the video screen opens, so the video button picks up this file.
        System.setProperty("meilin.video", video.getPath());
        RecyclerView rv = feed(0);
        LLQVideoActivity a = open(R.id.tv_nei_bottem5, LLQVideoActivity.class, "小区的雪景");
        a.findViewById(R.id.btn_fabu_video).performClick();
        a.findViewById(R.id.btn_fabu_send).performClick();
        until("video post stored", () -> post("小区的雪景") != null);
        // Video posts are stored with type "VIDEO".
        assertEquals("VIDEO", post("小区的雪景").get("type").getAsString());
        until("feed reloaded with the post", () -> row(rv, "小区的雪景") != null && text(row(rv, "小区的雪景"), R.id.tv_time).startsWith("20"));
        ViewGroup shown = row(rv, "小区的雪景").findViewById(R.id.gl_images);
        // The first child's tag must be the video_img of the first video_json entry, so the row
        // shows the video's image.
        assertEquals(post("小区的雪景").getAsJsonArray("video_json").get(0).getAsJsonObject().get("video_img").getAsString(),
                shown.getChildAt(0).getTag());
    }

    /** The photo is gone when the upload runs: it fails, the feed offers 是否重新上传, and the retry goes up. */
    @Test
    public void retryFailedUpload() throws Exception {
        RecyclerView rv = feed(0);
        FabuXinxiActivity a = open(R.id.tv_nei_bottem1, FabuXinxiActivity.class, "丢了一把钥匙");
        a.findViewById(R.id.btn_add_image).performClick();
        // Deleted after the image is added but before sending, so the upload itself finds no file
        // and fails.
        photo.delete();
        a.findViewById(R.id.btn_fabu_send).performClick();
        // The row appears with the failure label in its time field instead of a timestamp.
        until("upload failed", () -> row(rv, "丢了一把钥匙") != null && text(row(rv, "丢了一把钥匙"), R.id.tv_time).equals("上传失败"));
        // The retry prompt must be the latest dialog, shown once the upload failed.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("是否重新上传", ((TextView) retry.findViewById(R.id.dialog_msg)).getText().toString());

        // The same three bytes are restored, so the retry triggered next can read the file.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        retry.findViewById(R.id.dialog_ok).performClick();
        until("retried post stored", () -> post("丢了一把钥匙") != null);
        // The row already exists from the failure step, so only its time text has to change to a
        // timestamp.
        until("feed reloaded with the post", () -> text(row(rv, "丢了一把钥匙"), R.id.tv_time).startsWith("20"));
    }
}
