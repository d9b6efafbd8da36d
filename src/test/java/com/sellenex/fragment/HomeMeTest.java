/*
 * Covers the Me tab of HomeActivity. setUp starts the server, logs in through HomeFixture, shows
 * the tab and waits until the balance has its ￥ prefix, the sign that the profile summary has
 * loaded. text() reads only from that tab's view. Each test then checks the tab's fields, that
 * every row opens its screen, that a nickname and avatar can be edited, or that the invite link
 * can be shared. The editing test changes member 1's server row in place and restores it in
 * finally.
 */
package com.sellenex.fragment;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.logIn;
import static com.sellenex.meilin.HomeFixture.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CollectionMain;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.district.DistrictMain;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.invite.InvitationFamily;
import com.sellenex.my.main.Friends;
import com.sellenex.my.main.MembershipCard;
import com.sellenex.my.main.MyActivity;
import com.sellenex.my.main.MyYouHuiQuanActivity;
import com.sellenex.my.microshop.MicroShop;
import com.sellenex.my.personalinformation.PersonalInformation;
import com.sellenex.my.setup.SetupMain;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yue.YuEActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class HomeMeTest {
    /**
     * Kept as a controller so a test can pause and resume the activity to make the tab refresh.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    /**
     * The Me tab's view as returned by HomeFixture.tab; text() searches only inside it.
     */
    private View me;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        logIn("Y");
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        me = tab(home, R.id.linearlayout4, "f4");
        // The balance gets its ￥ prefix when the summary data is shown, so that prefix is what the
        // test waits for.
        until("profile summary", () -> text(R.id.yue).startsWith("￥"));
    }

    private String text(int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheProfileSummary() {
        assertEquals("张三", text(R.id.name));
        assertEquals("美林小区1栋101", text(R.id.address));
        assertEquals("￥ 88.00", text(R.id.yue));
        assertEquals("关注 1", text(R.id.guan));
        assertEquals("粉丝 0", text(R.id.fans));
        assertEquals("远亲不如近邻", text(R.id.tv_qian));
        assertEquals("邀请好友得10积分", text(R.id.share_txt));
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Each pair is a view id on the tab and the activity it must start. Several ids share a
        // target, such as the two settings entries and both follow counts.
        Object[][] rows = {{R.id.imag, PersonalInformation.class}, {R.id.setting, SetupMain.class},
                {R.id.rr_shezhis, SetupMain.class}, {R.id.chongzhi, YuEActivity.class},
                {R.id.jifen, IntegralActivity1.class}, {R.id.youhuiquan, MyYouHuiQuanActivity.class},
                {R.id.wodexiaoqu, DistrictMain.class}, {R.id.wodehuiyuanka, MembershipCard.class},
                {R.id.wodeshoucang, CollectionMain.class}, {R.id.wodedingdan, CommodityOrder.class},
                {R.id.wodeweidian, MicroShop.class}, {R.id.yaoqingjiaren, InvitationFamily.class},
                {R.id.wodelinyou, Friends.class}, {R.id.wodehuodong, MyActivity.class},
                {R.id.guan, GuanZhu2Activity.class}, {R.id.fans, GuanZhu2Activity.class},
                {R.id.wodelinliquan, LinQuanActivity.class}};
        for (Object[] row : rows) {
            // Each click's intent is consumed before the next click. A row that starts nothing
            // therefore leaves null and fails with NullPointerException, rather than matching an
            // older intent.
            me.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The avatar → 个人信息: a new nickname and photo are saved, and the Me tab shows them on return. */
    @Test
    public void editTheNicknameAndAvatar() throws Exception {
        // The live member row. The test checks the server's copy directly and restores it in
        // finally.
        JsonObject member = MeilinServer.store().find("members", "member_id", "1");
        String nick = member.get("nick_name").getAsString();
        // meilin.photo points the photo pick at a fixture image file.
        System.setProperty("meilin.photo", HomeFixture.face(9).getPath());
        try {
            me.findViewById(R.id.imag).performClick();
            PersonalInformation info = Robolectric.buildActivity(PersonalInformation.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            ((EditText) info.findViewById(R.id.et_nick_name)).setText("老张");
            info.findViewById(R.id.iv_avatar).performClick();
            // Saving stores both the nickname and the photo, and the screen closes once that is
            // done.
            info.findViewById(R.id.btn_save).performClick();
            until("saved", info::isFinishing);
            assertEquals("老张", member.get("nick_name").getAsString());
            String avatar = member.get("avatar").getAsString();
            // The saved avatar is a file address under the server's base address, so the photo was
            // uploaded.
            assertTrue(avatar, avatar.startsWith(System.getProperty("meilin.server") + "files/"));
            // The same address is cached in SharedPreferences under avatar.
            assertEquals(avatar, SharedPreUtils.getString("avatar", "", home));
            // Pausing and resuming home makes the tab reload the profile, so the new name shows.
            homeScreen.pause().resume();
            assertEquals("老张", text(R.id.name));
        } finally {
            // Putting back the old nickname and removing the avatar keeps later tests on the
            // original profile.
            member.addProperty("nick_name", nick);
            member.remove("avatar");
        }
    }

    @Test
    public void inviteFriendsSharesTheInviteLink() throws Exception {
        // yaoqingjiaru opens a share sheet dialog, which is waited for.
        me.findViewById(R.id.yaoqingjiaru).performClick();
        until("share sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx).performClick();
        // Both the toast and the last ShareAction.SHARED entry start with the platform name
        // WEIXIN, and the entry ends with the member's invite link.
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals("WEIXIN http://127.0.0.1/share?invite=ML0001", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1));
    }
}
