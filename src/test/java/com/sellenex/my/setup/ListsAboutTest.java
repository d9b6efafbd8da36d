/*
 * Robolectric test that SetupMain's about entry opens AboutActivity, whose list holds two
 * articles, and that an article row starts PlayVideoActivityTwo with its page URL. The row and
 * text helpers come from ListsHousekeepingTest.
 */
package com.sellenex.my.setup;

import static com.sellenex.wuye.ListsHousekeepingTest.row;
import static com.sellenex.wuye.ListsHousekeepingTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsAboutTest {

    /** 设置 → 关于我们: the articles newest first; an article opens its page. */
    @Test
    public void aboutArticles() throws Exception {
        TestSupport.startServer();
        HomeFixture.logIn("Y");
        Activity setup = Robolectric.buildActivity(SetupMain.class).setup().get();
        setup.findViewById(R.id.tv_about).performClick();
        final Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) about.findViewById(R.id.rv_list);
        // Waits for any row to appear, then asserts the exact count of two.
        TestSupport.until("articles", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("用户服务协议", text(row(list, 0), R.id.neirong));
        // Clicks row 1's item view; the second article's URL is expected as the url extra.
        row(list, 1).findViewById(R.id.item).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(PlayVideoActivityTwo.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/about/v2", page.getStringExtra("url"));
    }
}
