/*
 * Test of the top-right menu of NoticeDetailActivity, opened for article 901 from a local server
 * after HomeFixture.logIn. The helper menu clicks the more icon, then looks up the item in the
 * latest popup that Robolectric recorded. The WebView must have loaded a URL before the menu is
 * used. The refresh step depends on the loadUrl just before it having changed the WebView's last
 * URL.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class WuyeNoticeMenuTest {
    /**
     * Assigned in the test before menu is first called, because menu clicks on this activity.
     */
    private NoticeDetailActivity notice;

    /** Opens the top-right menu and taps one of its items. */
    private void menu(int item) {
        notice.findViewById(R.id.iv_img_more).performClick();
        // getLatestPopupWindow returns the most recently shown popup, so each call to menu finds
        // its item in the popup it just opened, not in an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** A notice's menu: share to WeChat, copy the link, open it in the browser, refresh it, make the text larger. */
    @Test
    public void noticeMenu() throws Exception {
        TestSupport.startServer();
        Context ctx = HomeFixture.logIn("Y");
        notice = Robolectric.buildActivity(NoticeDetailActivity.class, new Intent().putExtra("article_id", "901")).setup().get();
        final WebView web = notice.findViewById(R.id.protocol_meiLin);
        TestSupport.until("the notice", () -> shadowOf(web).getLastLoadedUrl() != null);

        menu(R.id.wx);
        // The last entry of ShareAction.SHARED is the share just made, written as the platform
        // name, a space, then the URL without its scheme.
        assertEquals("WEIXIN 127.0.0.1/notice/901", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());

        menu(R.id.fuzhi);
        ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/notice/901", clip.getPrimaryClip().getItemAt(0).getText().toString());

        menu(R.id.liulanqi);
        Intent browser = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/notice/901", browser.getDataString());

        // After a link inside the notice has been followed, the WebView's last URL differs from
        // the notice's own. Refresh must therefore reload the notice URL rather than the current
        // page.
        web.loadUrl("http://127.0.0.1/notice/901/link"); // a link followed inside the notice
        menu(R.id.shuaxin);
        assertEquals("http://127.0.0.1/notice/901", shadowOf(web).getLastLoadedUrl());

        menu(R.id.ziti);
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xuanze);
        ((ViewGroup) sizes).getChildAt(3).performClick();
        assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());
    }
}
