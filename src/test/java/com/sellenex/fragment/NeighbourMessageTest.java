package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.LookMeActivity;
import com.sellenex.yunchart.ovactivity.NewLinActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The messages hub (MessageActivity → MessageFragment) and the conversation tab of Fragment2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class NeighbourMessageTest {
    private Activity activity;

    private String opens(View v) {
        v.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private View popupItem(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView().findViewById(id);
    }

    @Test
    public void hubEntries() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("qingqiu", "true", ctx);
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View request = activity.findViewById(R.id.have_friendR);
        assertEquals(View.VISIBLE, request.getVisibility());
        assertEquals(FriRequestActivity.class.getName(), opens(request));
        assertEquals("false", SharedPreUtils.getString("qingqiu", ctx));
        assertEquals(GuanZhu2Activity.class.getName(), opens(activity.findViewById(R.id.rl_guanzhu)));
        assertEquals(LookMeActivity.class.getName(), opens(activity.findViewById(R.id.rl_kanguo)));
        assertEquals(NewLinActivity.class.getName(), opens(activity.findViewById(R.id.rl_new)));
        activity.findViewById(R.id.iv_img_more).performClick();
        assertEquals(SearchActivity.class.getName(), opens(popupItem(R.id.guanzhu)));
        activity.findViewById(R.id.iv_img_more).performClick();
        assertEquals(LianXiRenActivity.class.getName(), opens(popupItem(R.id.haoyou)));

        // A friend-request push (extras type 4) shows the banner again.
        ctx.sendBroadcast(new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("extras", "{\"type\":\"4\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, request.getVisibility());
    }

    /** The scan started for result 109 hands back its text, which the hub now reads. */
    @Test
    public void scanResultIsRead() {
        System.setProperty("meilin.scan", "ML0002");
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        activity.findViewById(R.id.iv_img_more).performClick();
        popupItem(R.id.saoyisao).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        capture.findViewById(R.id.btn_scan).performClick();
        shadowOf(activity).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        boolean read = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG==lalala")) {
            read |= item.msg.equals("ML0002");
        }
        assertTrue(read);
    }

    /** 与我相关 in 我的邻圈: 系统消息 clears the badge and opens XiaoXiActivity; the icon's menu scans. */
    @Test
    public void conversationTab() throws Exception {
        new NeighbourFeedTest().logIn();
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putInt("notificationNum", 3, ctx);
        SharedPreUtils.putString("notificationAlert", "物业费已出账", ctx);
        activity = Robolectric.buildActivity(LinQuanActivity.class).setup().get();
        Fragment f2 = ((LinQuanActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_neighbour_host);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View tab = f2.getChildFragmentManager().getFragments().get(2).getView();
        assertEquals("3", ((TextView) tab.findViewById(R.id.num)).getText().toString());
        assertEquals("物业费已出账", ((TextView) tab.findViewById(R.id.content)).getText().toString());
        assertEquals(XiaoXiActivity.class.getName(), opens(tab.findViewById(R.id.system_message)));
        assertEquals(View.GONE, tab.findViewById(R.id.num).getVisibility());
        assertEquals(0, SharedPreUtils.getInt("notificationNum", ctx));

        activity.findViewById(R.id.iv_llq_more_right).performClick();
        assertEquals(MipcaActivityCapture.class.getName(), opens(popupItem(R.id.saoyisao)));
    }
}
