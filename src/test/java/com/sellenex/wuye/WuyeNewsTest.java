/*
 * Tests of the community news screen ShequxinwenActivity against a local server. The member and
 * community ids go into shared preferences and into the intent before the activity is built. The
 * activity hosts a list fragment in fl_news whose RecyclerView rl_more_shou fills with two
 * headlines. One test lays out the list and opens a headline; the other rebuilds the activity and
 * checks that only one list is present.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;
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
public class WuyeNewsTest {

    /** 社区新闻 (Fragment1's "more"): SheQuFragment lists the headlines by date; one opens as a page. */
    @Test
    public void headlinesByDateOpenOne() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("community_id", "1", RuntimeEnvironment.getApplication());
        final ShequxinwenActivity news = Robolectric.buildActivity(ShequxinwenActivity.class,
                new Intent().putExtra("community_id", "1").putExtra("property_id", "1")).setup().get();
        final RecyclerView list = news.findViewById(R.id.rl_more_shou);
        // The adapter exists once the screen is set up, but its rows come from the server later,
        // so the count of 2 is awaited before the list is used.
        TestSupport.until("the headlines", () -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView binds no view holders until it is measured and laid out, and until then
        // findViewHolderForAdapterPosition returns null. A size of 1080 by 4000 px leaves room for
        // both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View today = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("今天", ((TextView) today.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("小区新增充电桩", ((TextView) today.findViewById(R.id.tv_big_title)).getText().toString());
        today.performClick();
        Notice opened = (Notice) shadowOf(news).getNextStartedActivity().getSerializableExtra("notice");
        assertEquals("127.0.0.1/news/951", opened.getUrl());
    }

    /** 社区新闻 rebuilt (e.g. on rotation): its frame holds one list fragment, and that list fills. */
    @Test
    public void recreatedKeepsOneListThatFills() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("community_id", "1", RuntimeEnvironment.getApplication());
        ShequxinwenActivity news = Robolectric.buildActivity(ShequxinwenActivity.class,
                new Intent().putExtra("community_id", "1").putExtra("property_id", "1")).setup().recreate().get();
        assertEquals(1, ((ViewGroup) news.findViewById(R.id.fl_news)).getChildCount());
        RecyclerView list = news.findViewById(R.id.rl_more_shou);
        TestSupport.until("the headlines", () -> list.getAdapter().getItemCount() == 2);
    }
}
