/*
 * Robolectric test of ZhiHuiZhengWuActivity, opened from its home tile through
 * ListsHousekeepingTest.fromHomeTile. It checks the three RecyclerViews filled from the server and
 * follows a service entry into ZhengWuActivity. There, a ListView of titles drives which URL the
 * WebView loads. Finally it follows a news row into HeadlinesActivity4.
 */
package com.sellenex.my.zhengwu;

import static com.sellenex.wuye.ListsHousekeepingTest.fromHomeTile;
import static com.sellenex.wuye.ListsHousekeepingTest.row;
import static com.sellenex.wuye.ListsHousekeepingTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.wuye.HeadlinesActivity4;
import com.sellenex.wuye.ZhengWuActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsZhengWuTest {

    /** 智慧政务 tile: the two service sorts' entries and the city's news; an entry opens its guide (ZhengWuActivity) with it chosen, a title there chooses another; a news row its article. */
    @Test
    public void governmentServicesAndNews() throws Exception {
        TestSupport.startServer();
        Intent toScreen = fromHomeTile(R.id.zhihuizhengwu);
        final Activity screen = Robolectric.buildActivity(ZhiHuiZhengWuActivity.class, toScreen).setup().get();
        final RecyclerView fuwu = (RecyclerView) screen.findViewById(R.id.rv_fuwu);
        RecyclerView zhengwu = (RecyclerView) screen.findViewById(R.id.rv_zhengwu);
        RecyclerView news = (RecyclerView) screen.findViewById(R.id.rv_news);
        // Only fuwu is waited on. zhengwu and news are read right after, so they are expected to
        // be filled by then.
        TestSupport.until("sorts", () -> fuwu.getAdapter().getItemCount() > 0);
        assertEquals(2, fuwu.getAdapter().getItemCount());
        assertEquals("户籍办理", text(row(zhengwu, 0), R.id.text));
        assertEquals(1, news.getAdapter().getItemCount());

        row(fuwu, 1).findViewById(R.id.root).performClick();
        Intent entry = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZhengWuActivity.class.getName(), entry.getComponent().getClassName());
        // Row 1 of rv_fuwu carries pos1 0 and pos2 1; the default of -1 makes a missing extra
        // fail.
        assertEquals(0, entry.getIntExtra("pos1", -1));
        assertEquals(1, entry.getIntExtra("pos2", -1));
        final Activity guide = Robolectric.buildActivity(ZhengWuActivity.class, entry).setup().get();
        final ListView titles = (ListView) guide.findViewById(R.id.lv_titles);
        WebView web = (WebView) guide.findViewById(R.id.web);
        TestSupport.until("guide", () -> titles.getAdapter().getCount() == 2);
        // On open, the WebView shows the entry chosen in the Intent, before any title is tapped.
        assertEquals("https://m.example/gjj", shadowOf(web).getLastLoadedUrl());
        // Tapping title 0 moves the marker to row 0 and makes the WebView load that title's URL.
        titles.performItemClick(titles.getAdapter().getView(0, null, titles), 0, 0);
        // Rows are rebuilt with no recycled view, so their visibility reflects the adapter's
        // current choice rather than a stale view.
        assertEquals(View.VISIBLE, titles.getAdapter().getView(0, null, titles).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, titles.getAdapter().getView(1, null, titles).findViewById(R.id.view).getVisibility());
        assertEquals("https://m.example/shebao", shadowOf(web).getLastLoadedUrl());

        row(news, 0).findViewById(R.id.root).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        HeadlinesActivity4 page = Robolectric.buildActivity(HeadlinesActivity4.class, article).setup().get();
        // The news row's article URL is what the page's WebView loads last.
        assertEquals("https://m.example/news/61", shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }
}
