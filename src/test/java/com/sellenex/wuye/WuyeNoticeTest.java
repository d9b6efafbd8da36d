/*
 * Tests of the notices path against a local server whose Store is read at the end. The first test
 * goes from home tab 2 (fragment tag f2), through its ViewPager of notice categories and a
 * MoreFragment list, to NoticeDetailActivity. From there the notice's menu leads into
 * LlyReportActivity, and the report it submits is checked in the reports table. Each screen after
 * home is built from the intent the previous one recorded, so the extras the app puts on those
 * intents are exercised. The second test opens a notice by article id alone.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.sellenex.TestSupport;
import com.sellenex.lly.LlyReportActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.fragment.MoreFragment;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeNoticeTest {

    /** Tab 2: the community's notice categories, a category's notices; one opens, and is reported from its menu. */
    @Test
    public void noticesTabToOneNoticeAndReport() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        // logIn returns the context, which is used here to store community_id 1, so the tab loads
        // that community's categories.
        SharedPreUtils.putString("community_id", "1", HomeFixture.logIn("Y"));
        HomeActivity home = HomeFixture.home();
        final View tab = HomeFixture.tab(home, R.id.linearlayout2, "f2");
        final ViewPager pager = tab.findViewById(R.id.vp_tablayout_title);
        // The adapter can still be null before the categories arrive, so the condition checks for
        // null before it checks for a count of 2.
        TestSupport.until("the categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("社区活动", pager.getAdapter().getPageTitle(1));
        // The list fragment lives in the child fragment manager of the f2 fragment; index 0 is the
        // fragment of the first page.
        final Fragment first = home.getSupportFragmentManager().findFragmentByTag("f2").getChildFragmentManager().getFragments().get(0);
        assertEquals(MoreFragment.class, first.getClass());
        final RecyclerView notices = first.getView().findViewById(R.id.rl_more_shou);
        TestSupport.until("the notices", () -> notices.getAdapter().getItemCount() == 2);

        // The row and text helpers are borrowed from ListsHousekeepingTest.
        View row = ListsHousekeepingTest.row(notices, 0);
        assertEquals("12月停水通知", ListsHousekeepingTest.text(row, R.id.tv_title));
        row.performClick();
        Intent toNotice = shadowOf(home).getNextStartedActivity();
        NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, toNotice).setup().get();
        assertEquals("http://127.0.0.1/notice/901", shadowOf((WebView) notice.findViewById(R.id.protocol_meiLin)).getLastLoadedUrl());

        notice.findViewById(R.id.iv_img_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.jubao).performClick();
        Intent toReport = shadowOf(notice).getNextStartedActivity();
        assertEquals(LlyReportActivity.class.getName(), toReport.getComponent().getClassName());
        // The notice's title travels to the report screen as the tip_title extra.
        assertEquals("12月停水通知", toReport.getStringExtra("tip_title"));
        final LlyReportActivity report = Robolectric.buildActivity(LlyReportActivity.class, toReport).setup().get();
        // The first reason is chosen before submit; the stored report then has type notice and id
        // 901.
        ListsHousekeepingTest.row((RecyclerView) report.findViewById(R.id.rv_reason), 0).findViewById(R.id.tv_xuanxiang).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        TestSupport.until("the report", report::isFinishing);
        assertEquals("901", store.find("reports", "type", "notice").get("id").getAsString());
    }

    /** Push type 129 gives only the article id: the notice is fetched (a read counts a hit) and shown. */
    @Test
    public void noticeFromItsIdIsFetched() throws Exception {
        MeilinServer.Store store = TestSupport.startServer();
        HomeFixture.logIn("Y");
        final NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent().putExtra("article_id", "903")).setup().get();
        final WebView web = notice.findViewById(R.id.protocol_meiLin);
        // The wait matches the exact URL of 903, so an earlier load of any other page does not end
        // it.
        TestSupport.until("the notice", () -> "http://127.0.0.1/notice/903".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("10", store.find("notices", "article_id", "903").get("hits").getAsString());
    }
}
