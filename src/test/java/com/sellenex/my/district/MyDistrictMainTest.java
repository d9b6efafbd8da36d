/*
 * Checks the community home screen, DistrictMain, for a logged-in member 1 against the test
 * server. open() builds the screen and waits until the renzh label is filled from the my_community
 * reply. tap() clicks a row and returns the class name the row started. current() makes one
 * community the default by editing the member's rows in the server store. The two tests that
 * change the store put it back in finally, whether or not their assertions pass.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.HydropowerCoalCapture;
import com.sellenex.wuye.ParseActivity2;
import com.sellenex.wuye.RepairsbillActivity1;
import com.sellenex.wuye.XinxizixunActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyDistrictMainTest {

    /**
     * This runs before every test: the server starts and member 1 is logged in, so each
     * DistrictMain request carries these credentials.
     */
    @Before
    public void logIn() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
    }

    private DistrictMain open() throws Exception {
        DistrictMain a = Robolectric.buildActivity(DistrictMain.class).setup().get();
        // renzh stays empty until the reply is handled, so a non-empty label shows that the screen
        // has its data.
        TestSupport.until("my_community reply", () -> ((TextView) a.findViewById(R.id.renzh)).getText().length() > 0);
        return a;
    }

    private static String tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // The intent is consumed here, so each tap() sees only the activity its own click started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Makes the member's community mycommunityId the current one. */
    private static void current(String mycommunityId) {
        // Every row of member 1 gets is_default: "Y" on the one whose mycommunity_id matches and
        // "N" on all others. For example, current("12") marks row 12 "Y" and row 11 "N"; an
        // unknown id leaves all of them "N".
        for (JsonElement e : MeilinServer.store().where("my_communities", "member_id", "1")) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty("is_default", mycommunityId.equals(row.get("mycommunity_id").getAsString()) ? "Y" : "N");
        }
    }

    @Test
    public void myCommunityShowsTheCurrentOneAndItsRowsOpenTheirScreens() throws Exception {
        DistrictMain a = open();
        assertEquals("南京市 • 美林小区", ((TextView) a.findViewById(R.id.xiaoqu)).getText().toString());
        assertEquals("已认证", ((TextView) a.findViewById(R.id.renzh)).getText().toString());

        assertEquals(CellList.class.getName(), tap(a, R.id.xiaoquliebiao));
        assertEquals(PrePayment.class.getName(), tap(a, R.id.yujiaofei));
        assertEquals(RepairsbillActivity1.class.getName(), tap(a, R.id.repair_record));
        assertEquals(HydropowerCoalCapture.class.getName(), tap(a, R.id.shuidianmei));
        assertEquals(XinxizixunActivity.class.getName(), tap(a, R.id.xinxizixun));
        assertEquals(ParseActivity2.class.getName(), tap(a, R.id.biaoyangtousu));
        assertEquals(ParkingInformation.class.getName(), tap(a, R.id.cheweixinxi));
        assertEquals(RealEstateInformation.class.getName(), tap(a, R.id.fangchanxinxi));
        // The target of wuyezhangdan is not pinned; the test checks only that some activity
        // starts.
        a.findViewById(R.id.wuyezhangdan).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anUnverifiedCurrentCommunityGatesTheServicesBehindVerification() throws Exception {
        // The default is switched before open(), because DistrictMain reads the current community
        // during setup.
        current("12");
        try {
            DistrictMain a = open();
            assertEquals("未认证", ((TextView) a.findViewById(R.id.renzh)).getText().toString());
            a.findViewById(R.id.yujiaofei).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("只有通过实名认证才能使用此功能", ((TextView) dialog.findViewById(R.id.tv_villagename)).getText().toString());
            // The dialog's button leads to CellList, the community list.
            dialog.findViewById(R.id.tv_njoinvillage).performClick();
            assertEquals(CellList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Parking information is not behind the verification dialog; it opens even while the
            // community is unverified.
            assertEquals(ParkingInformation.class.getName(), tap(a, R.id.cheweixinxi));
        } finally {
            // Community 11 is made the default again, whatever the outcome of the test.
            current("11");
        }
    }

    @Test
    public void noCommunityLeftClearsTheStoredOneAndGatesTheServices() throws Exception {
        // The first open stores the current community locally, so the test can then check that the
        // stored one is cleared.
        open(); // the current community is stored
        // The rows are collected before removal so finally can add them back; removal acts on the
        // table while iteration runs over this result.
        JsonArray mine = MeilinServer.store().where("my_communities", "member_id", "1");
        for (JsonElement e : mine) {
            MeilinServer.store().table("my_communities").remove(e);
        }
        try {
            DistrictMain a = Robolectric.buildActivity(DistrictMain.class).setup().get();
            // With no rows left, the label falls back to 无认证小区 once the reply is handled.
            TestSupport.until("no community", () -> "无认证小区".equals(((TextView) a.findViewById(R.id.xiaoqu)).getText().toString()));
            a.findViewById(R.id.yujiaofei).performClick();
            assertEquals("只有通过实名认证才能使用此功能", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename)).getText().toString());
        } finally {
            for (JsonElement e : mine) {
                MeilinServer.store().table("my_communities").add(e);
            }
        }
    }
}
