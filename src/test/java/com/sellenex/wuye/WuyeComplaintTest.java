/*
 * Walks a complaint from the ParseActivity2 list through ComplaintActivity to ComplaintPJActivity
 * and back. The first feedback is opened, its reply and reply image are checked, and a rating is
 * submitted and checked in the store. The two result intents are then passed back by hand so the
 * list reloads. The order matters: each screen is built from the intent its parent started, and
 * each result is delivered only after the child has set it.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.ImageDetail.ImagePagerActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeComplaintTest {

    /** 表扬与投诉: open a replied complaint, see the reply and its image full screen, rate it; the list then reads 已评价. */
    @Test
    public void rateARepliedComplaint() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        final ParseActivity2 list = Robolectric.buildActivity(ParseActivity2.class).setup().get();
        final ListView rows = list.findViewById(R.id.lv_feedback);
        // Both feedbacks must be listed; row 0 is feedback 31, the one with a reply.
        TestSupport.until("the complaints", () -> rows.getAdapter().getCount() == 2);
        shadowOf(rows).performItemClick(0);
        Intent toComplaint = shadowOf(list).getNextStartedActivity();
        // The feedback id is passed as the string extra feedback_id, which ComplaintActivity is
        // built with.
        assertEquals("31", toComplaint.getStringExtra("feedback_id"));

        final ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, toComplaint).setup().get();
        final TextView reply = complaint.findViewById(R.id.huifu);
        // The test waits for the reply view to become visible before reading its text.
        TestSupport.until("the reply", () -> reply.getVisibility() == View.VISIBLE);
        assertTrue(reply.getText().toString().startsWith("回复内容:已安排电工更换"));
        assertEquals("楼道灯坏了三天没人修", ((TextView) complaint.findViewById(R.id.content)).getText().toString());
        // The reply's full image (file) goes to the viewer, its thumbnail (file_ico) to the blurred background.
        RecyclerView replyImages = complaint.findViewById(R.id.imglist1);
        // AT_MOST lets the image list take its own height, up to 1920. Laying it out at that
        // measured height binds position 0, so its view holder is not null.
        replyImages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        replyImages.layout(0, 0, 1080, replyImages.getMeasuredHeight());
        replyImages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        Intent toImages = shadowOf(complaint).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), toImages.getComponent().getClassName());
        assertEquals("http://127.0.0.1/img/r31.jpg", toImages.getStringArrayListExtra("image_urls").get(0));
        assertEquals("http://127.0.0.1/img/r31s.jpg", toImages.getStringArrayListExtra("image_urls1").get(0));

        // text_right on the complaint screen starts the rating screen.
        complaint.findViewById(R.id.text_right).performClick();
        Intent toRate = shadowOf(complaint).getNextStartedActivity();
        final ComplaintPJActivity rate = Robolectric.buildActivity(ComplaintPJActivity.class, toRate).setup().get();
        ((RadioButton) rate.findViewById(R.id.lianghao)).setChecked(true);
        ((RadioButton) rate.findViewById(R.id.sd_man)).setChecked(true);
        ((EditText) rate.findViewById(R.id.content)).setText("修得很快");
        // Submitting saves the two radio choices and the text under the feedback's comment object:
        // lianghao as service_quality 良好 and sd_man as service_speed 慢.
        rate.findViewById(R.id.text_right).performClick();
        // The rating screen finishing marks the saved reply; the store is read only after it.
        TestSupport.until("the rating", rate::isFinishing);
        JsonObject kept = store.find("feedbacks", "feedback_id", "31").getAsJsonObject("comment");
        assertEquals("慢", kept.get("service_speed").getAsString());
        assertEquals("良好", kept.get("service_quality").getAsString());
        assertEquals("修得很快", kept.get("contents").getAsString());

        // Delivering the rating result makes ComplaintActivity finish. Its own result is then
        // passed to the list, which reloads.
        shadowOf(complaint).receiveResult(toRate, Activity.RESULT_OK, shadowOf(rate).getResultIntent());
        assertTrue(complaint.isFinishing());
        shadowOf(list).receiveResult(toComplaint, Activity.RESULT_OK, shadowOf(complaint).getResultIntent());
        // The adapter's first item is turned into a string and searched for 已评价, so this check
        // depends on that string carrying the rating status.
        TestSupport.until("the list again", () -> String.valueOf(rows.getAdapter().getItem(0)).contains("已评价"));
    }
}
