/*
 * Publishes an event with a photo from ActivityList's "+" menu and checks that the image travels
 * from the form to the server and back into the list. A three-byte temp file is named through the
 * system property "meilin.photo", and btn_add_image on the form adds it. After release, the draft
 * saved under "activity" holds the file's path as the first images_json file_ico. Once the form's
 * result is handed back, the reloaded list's server row carries a URL whose content must be those
 * same three bytes.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ShopEventImageTest {

    /** Publish with a photo: the form's image goes up with the event, and the listed event shows it. */
    @Test
    public void publishAnEventWithAPhoto() throws Exception {
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        // Three known bytes make the round trip checkable by content.
        File photo = File.createTempFile("event", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("meilin.photo", photo.getPath());

        ActivityList list = Robolectric.buildActivity(ActivityList.class, new Intent().putExtra("community_id", "1")).setup().get();
        list.findViewById(R.id.fabu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearlayout1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        ReleasedActivity form = Robolectric.buildActivity(ReleasedActivity.class, open).setup().get();
        // One click adds one image, and the form's tv_images label reports it.
        form.findViewById(R.id.btn_add_image).performClick();
        assertEquals("图片 1 张", ((TextView) form.findViewById(R.id.tv_images)).getText().toString());
        ((EditText) form.findViewById(R.id.et_subject)).setText("摄影展");
        ((EditText) form.findViewById(R.id.et_start_time)).setText("2027-02-01 09:00");
        ((EditText) form.findViewById(R.id.et_end_time)).setText("2027-02-01 17:00");
        form.findViewById(R.id.btn_release).performClick();
        // The draft is saved by the time release returns, still pointing at the local file path.
        assertEquals(photo.getPath(), new org.json.JSONObject(SharedPreUtils.getString("activity", "", ctx))
                .getJSONArray("images_json").getJSONObject(0).getString("file_ico"));
        // The form's result is passed to the list by hand, since the two activities were built
        // separately.
        shadowOf(list).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // The reloaded list shows the event with the photo the server keeps.
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        until("listed with its photo", () -> published(lv) != null);
        String url = published(lv).getImages_json().get(0).getFile_ico();
        // Reads the server's copy through its URL; equal bytes show the upload kept the file's
        // content.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    /** The server's row (not the draft) of the published event, once it has an image. */
    private static ActivityBean.ReturnDataBean published(ListView lv) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object row = lv.getAdapter().getItem(i);
            // Only a server row, whose post_time does not start with "上传" and whose images list is
            // non-empty, counts; until() keeps polling while this returns null.
            if (row instanceof ActivityBean.ReturnDataBean && "摄影展".equals(((ActivityBean.ReturnDataBean) row).getSubject())
                    && !((ActivityBean.ReturnDataBean) row).getPost_time().startsWith("上传")
                    && !((ActivityBean.ReturnDataBean) row).getImages_json().isEmpty()) {
                return (ActivityBean.ReturnDataBean) row;
            }
        }
        return null;
    }
}
