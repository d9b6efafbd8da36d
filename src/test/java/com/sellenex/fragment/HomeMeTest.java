package com.sellenex.fragment;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.home;
import static com.sellenex.meilin.HomeFixture.logIn;
import static com.sellenex.meilin.HomeFixture.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.meilin.HomeActivity;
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
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yue.YuEActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class HomeMeTest {
    private HomeActivity home;
    private View me;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        logIn("Y");
        home = home();
        me = tab(home, R.id.linearlayout4, "f4");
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
            me.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void inviteFriendsSharesTheInviteLink() throws Exception {
        me.findViewById(R.id.yaoqingjiaru).performClick();
        until("share sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx).performClick();
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals("WEIXIN http://127.0.0.1/share?invite=ML0001", ShareAction.SHARED.get(ShareAction.SHARED.size() - 1));
    }
}
