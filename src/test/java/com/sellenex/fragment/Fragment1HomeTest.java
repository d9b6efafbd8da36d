/*
 * Exercises the home tab of HomeActivity. Each test stores a login in SharedPreferences, starts
 * the local server, and reads or edits its store rows directly, both to set up a case and to check
 * what the app's requests changed. logIn snapshots four tables and restore puts them back after
 * every test, so in-place edits of community bindings, sign-ins, runner audits and lottery times
 * stay within one test. start waits for the weather text as the sign that the home data has
 * loaded, then lays out the window so pagers and lists have child views to click.
 */
package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.discovery.activity.ActivityList;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.loginactivity.SettingLoginActivity;
import com.sellenex.my.choujiang.ui.ChouActivity;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.HeadlinesActivity3;
import com.sellenex.wuye.IdentityAuthenticationActivity;
import com.sellenex.wuye.KuaidiActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RunErrandsServiceActivity;
import com.sellenex.wuye.RunXiaDanServiceActivity;
import com.sellenex.wuye.NoticeListActivity;
import com.sellenex.wuye.WuyeBillListActivity;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.utils.JUFENGUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The home tab (Fragment1 inside HomeActivity), member 1 logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class Fragment1HomeTest {
    /**
     * Tables that tests rewrite in the store: community bindings, sign-ins, runner audits and
     * lottery sessions. A test that edits any other table has to add it here, or its changes reach
     * later tests.
     */
    private static final String[] TABLES = {"my_communities", "signs", "legers", "hongbao"};
    /**
     * Deep copies of those tables, keyed by table name, taken before each test.
     */
    private final Map<String, JsonArray> saved = new HashMap<>();
    /**
     * The server's live data. Rows fetched from it are the objects the server answers from, so
     * editing them changes what the app receives.
     */
    private MeilinServer.Store store;
    /**
     * Set by start(), or built directly in the test that expects the home screen to close itself.
     */
    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        // The server must be started before copying, since the tables come from its store.
        store = TestSupport.startServer();
        for (String t : TABLES) {
            // A deep copy is needed because tests call addProperty on rows in place; a shallow
            // copy would share those rows and restore nothing.
            saved.put(t, store.table(t).deepCopy());
        }
        // Member id, session key and the chat account and password together form the stored login
        // that HomeActivity and its requests read.
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "1", ctx);
        SharedPreUtils.putString("session_key", "sk-1", ctx);
        SharedPreUtils.putString("chat_account", "ml_1", ctx);
        SharedPreUtils.putString("chat_pwd", "cp-1", ctx);
        ChatUserDao.SChatUserDao = null; // the singleton would keep an earlier test's database
        JUFENGUtils.getInstance().init(ctx); // as AppcationHome.onCreate does
    }

    @After
    public void restore() {
        for (String t : TABLES) {
            // Putting each saved array back under its table name undoes rows added, removed or
            // edited during the test, so the order of tests doesn't matter.
            store.data.add(t, saved.get(t));
        }
    }

    /**
     * Builds HomeActivity through onResume and waits until the weather text is non-empty, the sign
     * that the home data has loaded. It then lays out the window, and tests that read children of
     * pagers or lists depend on that final layout.
     */
    private void start() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.until("home data", () -> text(R.id.tv_tianqi).length() > 0);
        layout();
    }

    /**
     * Measures and lays out the whole window at 1080×1920 so ViewPager and RecyclerView create
     * their child views. Call it again after a list fills later, as menuGridAndMyApps does.
     */
    private void layout() {
        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /**
     * Reads a TextView's text by id anywhere in the home window. The id must name a TextView, or
     * the cast fails.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Takes and removes the next intent HomeActivity started. It returns null when none is queued,
     * which the refusal tests assert.
     */
    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Like next(), but it throws NullPointerException when nothing was started, so it suits steps
     * that must open a screen.
     */
    private String nextName() {
        return next().getComponent().getClassName();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    /**
     * Returns the first row whose field equals value, or null when none matches, which the
     * unbinding test waits for.
     */
    private JsonObject row(String table, String field, String value) {
        return store.find(table, field, value);
    }

    /** Taps the title and returns the community list of the popup. */
    private ListView communities() {
        // The popup is read from the application's shadow as the most recent popup window. The
        // assertion fails if the title tap didn't show it.
        click(R.id.fragment1_title_textView);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.listView);
    }

    /** 确定 (the dialogs' negative button); AlertDialog hands the click on through the looper. */
    private void confirm() {
        // Needs an AlertDialog to be the latest one shown. idle() runs the queued click, so its
        // request starts before the method returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns child i of the second view pager, which exists only once layout() has run.
     */
    private View page(int i) {
        ViewPager pager = home.findViewById(R.id.fragment_viewPager2);
        return pager.getChildAt(i);
    }

    @Test
    public void switchToAnotherCommunity() throws Exception {
        start();
        // The default community at start is 美林小区, row 11 of my_communities.
        assertEquals("美林小区", text(R.id.fragment1_title_textView));
        ListView list = communities();
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1); // 桂花苑, unverified: 切换 / 先认证 / 取消
        // For an unverified community the dialog offers switch, verify and cancel. tv_switch
        // followed by 确定 sends the switch.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_switch).performClick();
        confirm();
        TestSupport.until("switched", () -> text(R.id.fragment1_title_textView).equals("桂花苑"));
        // The server moved the default flag: row 12 (桂花苑) is now Y and row 11 is N.
        assertEquals("Y", row("my_communities", "mycommunity_id", "12").get("is_default").getAsString());
        assertEquals("N", row("my_communities", "mycommunity_id", "11").get("is_default").getAsString());
        // The popup's list reloads too. Position 0 now shows 桂花苑, labelled as city, bullet, then
        // community.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("南京市 • 桂花苑", ((TextView) first.findViewById(R.id.xiaoqu)).getText().toString());
    }

    @Test
    public void unbindAnUnverifiedCommunityButNotAVerifiedOne() throws Exception {
        start();
        ListView list = communities();
        // The listener is called directly with a null view, so the position alone picks the
        // community.
        AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
        // Position 0 is 美林小区, which is verified, so unbinding it is refused with a toast.
        longClick.onItemLongClick(list, null, 0, 0);
        assertEquals("认证小区不能解绑", ShadowToast.getTextOfLatestToast());
        // Position 1, the unverified 桂花苑, asks for confirmation. After 确定 the server deletes row
        // 12 and the list reloads to one entry.
        longClick.onItemLongClick(list, null, 1, 1);
        confirm();
        TestSupport.until("unbound", () -> row("my_communities", "mycommunity_id", "12") == null);
        TestSupport.until("list reloaded", () -> list.getCount() == 1);
        // Unbinding a community that isn't the current one leaves the title unchanged.
        assertEquals("美林小区", text(R.id.fragment1_title_textView));
        // With one community left, the toast now refuses to unbind the last community.
        longClick.onItemLongClick(list, null, 0, 0);
        assertEquals("不能解绑全部小区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindANewCommunityThroughCity1() throws Exception {
        start();
        communities();
        // The popup is still the latest window after communities(), and its bind row leads to
        // City1.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bangding_relativelayout).performClick();
        Intent intent = next();
        assertEquals(City1.class.getName(), intent.getComponent().getClassName());
        City1 city = Robolectric.buildActivity(City1.class, intent).setup().get();
        ListView list = city.findViewById(R.id.listView);
        // City1 first lists two cities with an ArrayAdapter; position 1 is 上海市.
        TestSupport.until("cities", () -> list.getCount() == 2);
        list.performItemClick(null, 1, 1); // 上海市
        // Choosing a city swaps in another adapter holding that city's communities, and the change
        // of adapter class is what the test waits on.
        TestSupport.until("communities", () -> list.getAdapter().getClass() != android.widget.ArrayAdapter.class);
        TextView search = city.findViewById(R.id.et_search);
        // The search box filters the community list as its text changes: 美林 matches none of 上海市's
        // communities, and 浦江 matches one.
        search.setText("美林");
        assertEquals(0, list.getAdapter().getCount());
        search.setText("浦江");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0); // 浦江花园
        // Binding 浦江花园 makes it the current community, reloads home, closes City1 and dismisses
        // the popup.
        TestSupport.until("bound, home reloaded", () -> text(R.id.fragment1_title_textView).equals("浦江花园"));
        assertTrue(city.isFinishing());
        // Member 1 had two bindings, so there are three rows now. restore removes the new one
        // after the test.
        assertEquals(3, store.where("my_communities", "member_id", "1").size());
        assertFalse(popup.isShowing());
    }

    /** A member with no community is sent to 设置小区, binds one through City1 and comes back home. */
    @Test
    public void noCommunityLeadsToBindingOne() throws Exception {
        // An empty binding table leaves the member without a community. restore puts the rows
        // back.
        store.data.add("my_communities", new JsonArray());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity finishes itself and starts SettingLoginActivity with flag 1, which is read
        // from the application's queue of started activities.
        TestSupport.until("home closed", home::isFinishing);
        Intent toSetting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1", toSetting.getStringExtra("flag"));
        ActivityController<SettingLoginActivity> setting = Robolectric.buildActivity(SettingLoginActivity.class, toSetting).setup();
        setting.get().findViewById(R.id.btn_bind).performClick();
        // btn_bind starts City1 from the settings screen, and binding goes through the same city
        // and community picks as in bindANewCommunityThroughCity1.
        City1 city = Robolectric.buildActivity(City1.class, shadowOf(setting.get()).getNextStartedActivity()).setup().get();
        ListView list = city.findViewById(R.id.listView);
        TestSupport.until("cities", () -> list.getCount() == 2);
        list.performItemClick(null, 1, 1); // 上海市
        TestSupport.until("communities", () -> list.getAdapter().getClass() != android.widget.ArrayAdapter.class);
        list.performItemClick(null, 0, 0); // 浦江花园
        TestSupport.until("bound", city::isFinishing);
        // The only binding is the new one.
        assertEquals(1, store.where("my_communities", "member_id", "1").size());
        // Bringing the settings screen back to the foreground is what makes it start HomeActivity
        // and finish, so the assertions follow the full pause-to-resume cycle.
        setting.pause().stop().restart().start().resume();
        assertEquals(HomeActivity.class.getName(), shadowOf(setting.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.get().isFinishing());
    }

    @Test
    public void verifyACommunityWithTheOwnersName() throws Exception {
        start();
        // Position 1 is 桂花苑 (row 12), which is unverified, so tapping it opens the choice dialog.
        communities().performItemClick(null, 1, 1); // 桂花苑, unverified
        // tv_validate followed by 确定 opens IdChangeActivity for that community.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_validate).performClick();
        confirm();
        Intent intent = next();
        assertEquals(IdChangeActivity.class.getName(), intent.getComponent().getClassName());
        IdChangeActivity verify = Robolectric.buildActivity(IdChangeActivity.class, intent).setup().get();
        // The verify screen labels the community as city, space, then name, not with the list's
        // bullet.
        assertEquals("南京市 桂花苑", ((TextView) verify.findViewById(R.id.tv_community)).getText().toString());
        ((TextView) verify.findViewById(R.id.et_name)).setText("李四");
        // 李四 doesn't match the owner on record, so the server refuses and row 12 keeps is_real N.
        verify.findViewById(R.id.btn_submit).performClick();
        TestSupport.until("refused", () -> "姓名与业主信息不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", row("my_communities", "mycommunity_id", "12").get("is_real").getAsString());
        ((TextView) verify.findViewById(R.id.et_name)).setText("张三");
        // 张三 matches, so the state text becomes 已认证 and the server sets is_real to Y.
        verify.findViewById(R.id.btn_submit).performClick();
        TextView state = verify.findViewById(R.id.tv_state);
        TestSupport.until("verified", () -> state.getText().toString().equals("已认证"));
        assertEquals("Y", row("my_communities", "mycommunity_id", "12").get("is_real").getAsString());
    }

    @Test
    public void dailySignInOncePerDay() throws Exception {
        start();
        // The first sign-in of the day earns 5 points and adds one row to signs.
        click(R.id.qiandao_img);
        TestSupport.until("signed", () -> "签到成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper by a second lets any start posted with a delay run before
        // IntegralActivity1 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IntegralActivity1.class.getName(), nextName());
        assertEquals(1, store.where("signs", "member_id", "1").size());
        // A second tap on the same day is refused and adds no row, yet it still opens
        // IntegralActivity1. signs is restored after the test, so the first sign-in works on every
        // run.
        click(R.id.qiandao_img);
        TestSupport.until("refused", () -> "您今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IntegralActivity1.class.getName(), nextName());
        assertEquals(1, store.where("signs", "member_id", "1").size());
    }

    @Test
    public void weatherHeader() throws Exception {
        start();
        // Temperature, weather, air quality, weekday with driving limit and the date text are each
        // filled from the home data.
        assertEquals("6℃", text(R.id.tv_wendu));
        assertEquals("多云", text(R.id.tv_tianqi));
        assertEquals("良", text(R.id.zhiliang));
        assertEquals("星期三 不限行", text(R.id.xianxing));
        assertEquals("十一月廿七", text(R.id.tv_xingqi));
    }

    @Test
    public void noticeTickerRotatesAndOpensItsLink() throws Exception {
        start();
        TextSwitcher ticker = home.findViewById(R.id.tv_notice_content);
        // The ticker starts on the first notice, which carries a link.
        assertEquals("12月停水通知", ((TextView) ticker.getCurrentView()).getText().toString());
        // Tapping it opens the notice's link in the WebView of PlayVideoActivityTwo.
        ticker.performClick();
        Intent intent = next();
        assertEquals(PlayVideoActivityTwo.class.getName(), intent.getComponent().getClassName());
        PlayVideoActivityTwo page = Robolectric.buildActivity(PlayVideoActivityTwo.class, intent).setup().get();
        assertEquals("http://127.0.0.1/notice/901", shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
        // Three seconds of looper time rotate the ticker. A TextSwitcher keeps two children and
        // either may hold the new text, so both are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(((TextView) ticker.getChildAt(0)).getText().toString().equals("电梯年检")
                || ((TextView) ticker.getChildAt(1)).getText().toString().equals("电梯年检"));
        ticker.performClick(); // the notice now shown has no link
        assertEquals("此通知未添加相应打开链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersOpenTheirPageOrApp() throws Exception {
        start();
        // The banner's pager is its first child, and its pages exist after start() has laid out
        // the window.
        ViewGroup banner = home.findViewById(R.id.sib_the_most_comlex_usage);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Page 0 is a web banner: it opens PlayVideoActivityTwo with the banner's title in the
        // from extra.
        pager.getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(PlayVideoActivityTwo.class.getName(), intent.getComponent().getClassName());
        assertEquals("冬季特惠", intent.getStringExtra("from"));
        // Page 1 opens an app screen, OrganicFood, with sign set to organic.
        pager.getChildAt(1).performClick();
        intent = next();
        assertEquals(OrganicFood.class.getName(), intent.getComponent().getClassName());
        assertEquals("organic", intent.getStringExtra("sign"));
    }

    @Test
    public void menuGridAndMyApps() throws Exception {
        start();
        // The menu grid on the first pager page has three cells; position 0 is 积分商城.
        GridView grid = page(0).findViewById(R.id.gv_home);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0); // 积分商城
        assertEquals(IntegralMall.class.getName(), nextName());
        RecyclerView apps = home.findViewById(R.id.app_list);
        // My apps load after the home data, so the earlier layout had no rows for them. layout()
        // therefore runs again before child 1 is read.
        TestSupport.until("my apps", () -> apps.getAdapter().getItemCount() == 2);
        layout();
        assertEquals("社区网页", ((TextView) apps.getChildAt(1).findViewById(R.id.gv_tv_wen)).getText().toString());
        // A web app opens PlayVideoActivityTwo with the app's address in the url extra.
        apps.getChildAt(1).performClick();
        Intent intent = next();
        assertEquals(PlayVideoActivityTwo.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/life", intent.getStringExtra("url"));
    }

    /** 扫一扫 reads a visitor pass (type V): the visitor and the room they visit show in the visitor dialog. */
    @Test
    public void scannedVisitorPass() throws Exception {
        // Set before start, this property gives the scan screen the text it returns: key V for a
        // visitor pass and pwd for its code.
        System.setProperty("meilin.scan", "key=V&pwd=VP-1001");
        start();
        click(R.id.fragment1_add_imageView);
        // The add button's popup holds 扫一扫, which starts MipcaActivityCapture for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.saoyisao).performClick();
        Intent toScan = next();
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class, toScan).setup().get();
        scan.findViewById(R.id.btn_scan).performClick();
        // The scan's result intent is handed back to home against the original request intent, as
        // onActivityResult would receive it.
        shadowOf(home).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        // The pass is looked up before the dialog appears, so the wait is for a dialog that has a
        // message view.
        TestSupport.until("the pass", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null);
        String pass = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString();
        assertTrue(pass, pass.contains("visitor_name: 王五") && pass.contains("room_address: 美林小区1栋101"));
    }

    /** The grid's 物业账单 opens the member's bills of the community. */
    @Test
    public void billsCellOpensTheBillsList() throws Exception {
        start();
        ((GridView) page(0).findViewById(R.id.gv_home)).performItemClick(null, 1, 1);
        Intent intent = next();
        assertEquals(WuyeBillListActivity.class.getName(), intent.getComponent().getClassName());
        WuyeBillListActivity bills = Robolectric.buildActivity(WuyeBillListActivity.class, intent).setup().get();
        assertEquals("物业账单", ((TextView) bills.findViewById(R.id.tv_plain_title)).getText().toString());
        ListView list = bills.findViewById(R.id.lv_bills);
        // The adapter may only be set once the bills arrive, so the wait covers both a null
        // adapter and an empty one.
        TestSupport.until("the bills", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    @Test
    public void menuEntryNeedingVerificationIsRefusedInAnUnverifiedCommunity() throws Exception {
        // Marking row 11, the default 美林小区, as unverified before start makes the home data report
        // an unverified community.
        row("my_communities", "mycommunity_id", "11").addProperty("is_real", "N");
        start();
        GridView grid = page(0).findViewById(R.id.gv_home);
        grid.performItemClick(null, 1, 1); // 物业账单
        // The refusal is a toast, and no screen is started.
        assertEquals("只有通过实名认证才能使用此功能", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void lotteryOpensOnlyWhileASessionRuns() throws Exception {
        // Lottery times are epoch seconds stored as strings.
        long now = System.currentTimeMillis() / 1000;
        JsonObject hb = row("hongbao", "community_id", "1");
        // A session that began 10 minutes ago and ends in 50 minutes is running, so choujiang
        // opens ChouActivity.
        hb.addProperty("start_time", String.valueOf(now - 600));
        hb.addProperty("last_time", String.valueOf(now + 3000));
        start();
        click(R.id.choujiang);
        assertEquals(ChouActivity.class.getName(), nextName());
        // Moving the session to between 3 and 2 hours ago ends it. The row is live, so the reload
        // picks the change up.
        hb.addProperty("start_time", String.valueOf(now - 3 * 3600));
        hb.addProperty("last_time", String.valueOf(now - 2 * 3600));
        home.sendBroadcast(new Intent("shaxinshouye")); // the home page reloads
        // The countdown text leaves 活动进行中 once the reloaded data shows the session is over.
        TestSupport.until("session over", () -> !text(R.id.daojishi).equals("活动进行中"));
        click(R.id.choujiang);
        assertEquals("活动暂未开始", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void recommendedGoodsHeadlinesAndHelp() throws Exception {
        start();
        // The three lists are read without waiting, because start()'s wait and layout are enough
        // for them to have rows.
        RecyclerView goods = home.findViewById(R.id.rl_shangList);
        assertEquals("有机大米5kg", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_shang_name)).getText().toString());
        goods.getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(DetailSortActivity.class.getName(), intent.getComponent().getClassName());
        // The recommended goods pass goods_id to DetailSortActivity; the first one is 3001.
        assertEquals("3001", intent.getStringExtra("goods_id"));
        RecyclerView news = home.findViewById(R.id.rl_toutiao);
        assertEquals("小区新增充电桩", ((TextView) news.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        news.getChildAt(0).performClick();
        // The headline opens NoticeDetailActivity, whose WebView loads the article's address.
        NoticeDetailActivity article = Robolectric.buildActivity(NoticeDetailActivity.class, next()).setup().get();
        assertEquals("http://127.0.0.1/news/951", shadowOf((WebView) article.findViewById(R.id.protocol_meiLin)).getLastLoadedUrl());
        RecyclerView help = home.findViewById(R.id.rl_help);
        assertEquals("寻找走失的猫", ((TextView) help.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The help item's look button opens HeadlinesActivity3, which loads the guide page.
        help.getChildAt(0).findViewById(R.id.look).performClick();
        HeadlinesActivity3 guide = Robolectric.buildActivity(HeadlinesActivity3.class, next()).setup().get();
        assertEquals("http://127.0.0.1/help/971", shadowOf((WebView) guide.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }

    @Test
    public void serviceTilesAndPageOneTiles() throws Exception {
        start();
        // wuyeguanjia passes the property's full name and telephone, with tag true, to
        // WuyefuwuActivity.
        click(R.id.wuyeguanjia);
        Intent intent = next();
        assertEquals(WuyefuwuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("美林物业", intent.getStringExtra("property_full_name"));
        assertEquals("025-88880001", intent.getStringExtra("property_telephone"));
        assertTrue(intent.getBooleanExtra("tag", false));
        // rl_bianmin is shown for this community.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_bianmin).getVisibility());
        // ll_express passes community 1 to KuaidiActivity.
        click(R.id.ll_express);
        intent = next();
        assertEquals(KuaidiActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("community_id"));
        page(0).findViewById(R.id.homelease_img).performClick(); // initTu's tiles
        intent = next();
        assertEquals(ActivityList.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("community_id"));
        page(0).findViewById(R.id.image_notice).performClick(); // the property's notices by category
        WuyefuwuActivity services = Robolectric.buildActivity(WuyefuwuActivity.class, next()).setup().get();
        // From the services screen, rl_notice opens NoticeListActivity, whose pager holds one page
        // per notice category.
        services.findViewById(R.id.rl_notice).performClick();
        ActivityController<NoticeListActivity> notices = Robolectric.buildActivity(NoticeListActivity.class, shadowOf(services).getNextStartedActivity()).setup();
        final ViewPager sorts = notices.get().findViewById(R.id.vp_tablayout_title);
        // The categories load from the server. Two are expected, and the second is titled 社区活动.
        TestSupport.until("the categories", () -> sorts.getAdapter() != null && sorts.getAdapter().getCount() == 2);
        assertEquals("社区活动", sorts.getAdapter().getPageTitle(1));
        final ViewPager again = notices.recreate().get().findViewById(R.id.vp_tablayout_title); // its pages are made again
        // recreate() destroys the activity and builds a new one, so the pager is fetched from the
        // new instance and must load its two categories again.
        TestSupport.until("the categories again", () -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
    }

    @Test
    public void errandsFollowTheRunnersAudit() throws Exception {
        start();
        // woyaoxiadan opens RunErrandsServiceActivity at once, without waiting on the server.
        click(R.id.woyaoxiadan);
        assertEquals(RunErrandsServiceActivity.class.getName(), nextName());
        // fragment1_shuiguo first asks the server for member 1's runner audit. With no legers row,
        // the member is sent to IdentityAuthenticationActivity.
        click(R.id.fragment1_shuiguo);
        // peekNextStartedActivity leaves the intent queued, so nextName() can still read it.
        TestSupport.until("audit NO", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(IdentityAuthenticationActivity.class.getName(), nextName());
        JsonObject leger = new JsonObject();
        leger.addProperty("member_id", "1");
        leger.addProperty("audit_result", "Y");
        // The new row goes into the live table, so the next tap finds audit Y and opens
        // RunXiaDanServiceActivity.
        store.table("legers").add(leger);
        click(R.id.fragment1_shuiguo);
        TestSupport.until("audit Y", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(RunXiaDanServiceActivity.class.getName(), nextName());
        // Editing the same object changes the stored row. Audit A is refused with the 审核中 toast,
        // and no screen starts.
        leger.addProperty("audit_result", "A");
        click(R.id.fragment1_shuiguo);
        TestSupport.until("audit A", () -> "飞人权限审核中".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
    }
}
