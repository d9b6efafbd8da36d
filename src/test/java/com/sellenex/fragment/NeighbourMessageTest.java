/*
 * Checks the conversation page of the neighbour host fragment. With a notification count and alert
 * stored in prefs, the page shows both. Tapping the system-message row starts XiaoXiActivity,
 * hides the count and writes 0 back to the pref. The top-right icon's popup item then starts the
 * scan screen. Login is reused from NeighbourFeedTest, and the activity field must be set before
 * opens or popupItem is called.
 */
package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The conversation tab of Fragment2 (与我相关, MyConversationListFragment): system messages and the scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class NeighbourMessageTest {
    /**
     * Set inside the test before opens runs, because opens reads the started intents from this
     * activity's shadow.
     */
    private Activity activity;

    /**
     * Clicks the view, then returns the class name of the next intent the activity started; if the
     * click started nothing, getNextStartedActivity gives null and this throws
     * NullPointerException.
     */
    private String opens(View v) {
        v.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private View popupItem(int id) {
        // Takes the popup most recently shown in the application, so the click that opens the
        // popup must come directly before this call.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView().findViewById(id);
    }

    /** 与我相关 in 我的邻圈: 系统消息 clears the badge and opens XiaoXiActivity; the icon's menu scans. */
    @Test
    public void conversationTab() throws Exception {
        new NeighbourFeedTest().logIn();
        Context ctx = RuntimeEnvironment.getApplication();
        // Stored before the activity is built, so the values are in place when the page fills its
        // badge and text views; the test expects "3" and this alert back.
        SharedPreUtils.putInt("notificationNum", 3, ctx);
        SharedPreUtils.putString("notificationAlert", "物业费已出账", ctx);
        activity = Robolectric.buildActivity(LinQuanActivity.class).setup().get();
        Fragment f2 = ((LinQuanActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_neighbour_host);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Drains the main looper so the pager's switch to page 2 and its fragment's views are in
        // place before the child fragment's view is read.
        ShadowLooper.idleMainLooper();
        // Index 2 of the host fragment's child fragments is the page the pager was just moved to;
        // getView is null if that fragment has no view yet.
        View tab = f2.getChildFragmentManager().getFragments().get(2).getView();
        assertEquals("3", ((TextView) tab.findViewById(R.id.num)).getText().toString());
        assertEquals("物业费已出账", ((TextView) tab.findViewById(R.id.content)).getText().toString());
        assertEquals(XiaoXiActivity.class.getName(), opens(tab.findViewById(R.id.system_message)));
        // The same click that opened XiaoXiActivity must also hide the badge and reset the stored
        // count, as the next line checks.
        assertEquals(View.GONE, tab.findViewById(R.id.num).getVisibility());
        assertEquals(0, SharedPreUtils.getInt("notificationNum", ctx));

        activity.findViewById(R.id.iv_llq_more_right).performClick();
        assertEquals(MipcaActivityCapture.class.getName(), opens(popupItem(R.id.saoyisao)));
    }
}
