/*
 * Robolectric test of the feedback list ParseActivity2, opened from DistrictMain's biaoyangtousu
 * entry. Each row is built straight from the adapter, and the test checks its text and its
 * GridView of reply images. Clicking a row starts ComplaintActivity with the feedback id.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.bean.Feedback_list;
import com.sellenex.meilin.R;
import com.sellenex.my.district.DistrictMain;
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
public class ListsFeedbackImagesTest {

    /** 我的小区 → 表扬与投诉: each complaint or praise with the images of the property's reply; a row opens it. */
    @Test
    public void feedbacksWithReplyImages() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        Activity mine = Robolectric.buildActivity(DistrictMain.class).setup().get();
        mine.findViewById(R.id.biaoyangtousu).performClick();
        Activity screen = Robolectric.buildActivity(ParseActivity2.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_feedback);
        TestSupport.until("feedbacks", () -> list.getAdapter().getCount() == 2);

        View first = list.getAdapter().getView(0, null, list);
        // The row text joins the bracketed kind and the reply state, then the content on a new
        // line.
        assertEquals("[投诉] 已回复\n楼道灯坏了三天没人修", ((TextView) first.findViewById(R.id.text)).getText().toString());
        GridView images = (GridView) first.findViewById(R.id.gv_images);
        assertEquals(1, images.getAdapter().getCount());
        // Each GridView item is a Feedback_list.Reply_images, and the check reads its file_ico
        // URL.
        assertEquals("http://127.0.0.1/img/r31s.jpg", ((Feedback_list.Reply_images) images.getAdapter().getItem(0)).getFile_ico());
        View second = list.getAdapter().getView(1, null, list);
        // A feedback with no reply images still has a GridView, with an empty adapter rather than
        // a missing view.
        assertEquals(0, ((GridView) second.findViewById(R.id.gv_images)).getAdapter().getCount());

        list.performItemClick(first, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), opened.getComponent().getClassName());
        // The id travels as a string extra, so it is read with getStringExtra, not getIntExtra.
        assertEquals("31", opened.getStringExtra("feedback_id"));
    }
}
