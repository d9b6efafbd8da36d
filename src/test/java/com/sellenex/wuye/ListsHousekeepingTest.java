/*
 * Drives the home page's service tiles end to end under Robolectric, against the server started
 * before each test. Each test logs in, clicks a tile, builds the started screen from the captured
 * intent, and waits for the screen's replies to fill its list. It then checks row texts and the
 * intent a row click starts. fromHomeTile, row and text are shared helpers, and the repair photo
 * test also imports row. The order of calls matters: logging in and loading the home data come
 * before the tile click, because the started intent is read from the home activity's shadow right
 * after the click.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.TestSupport;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.server.MeilinServer;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsHousekeepingTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test so each fromHomeTile call has a server to answer the log-in and
        // home requests. The returned store is not kept here; housekeepingOrders reaches it
        // through MeilinServer.store() instead.
        TestSupport.startServer();
    }

    /** What a tile of the home page (Fragment1) starts, once the home page has its community. */
    public static Intent fromHomeTile(int tileId) throws Exception {
        HomeFixture.logIn("Y");
        // HomeFixture supplies the logged-in member and the built HomeActivity. The tile id is
        // looked up on that activity, so it must belong to the home page's layout.
        final HomeActivity home = HomeFixture.home();
        // The test treats non-empty tv_tianqi text as the sign that the home reply has been bound,
        // and clicks the tile only after that.
        TestSupport.until("home data", () -> ((TextView) home.findViewById(R.id.tv_tianqi)).getText().length() > 0);
        home.findViewById(tileId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each click's intent
        // can be read only once. A second call returns the next intent, or null if nothing else
        // was started.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Lays the list out and returns the view of row i. */
    public static View row(RecyclerView list, int i) {
        // Scrolling first brings position i into the laid-out window. Without the measure and
        // layout below, the RecyclerView binds no view holders under Robolectric.
        // findViewHolderForAdapterPosition then returns null, and the .itemView access fails with
        // a NullPointerException.
        list.scrollToPosition(i);
        // The fixed 1080 by 4000 pixel box is tall enough for the few rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String text(View row, int id) {
        // Throws ClassCastException if id is not a TextView, and NullPointerException if the row
        // has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 家政服务 tile: the community's housekeeping merchants; a merchant opens its store with its sorts, services and reviews; a sort shows its services. */
    @Test
    public void housekeepingMerchantsToStore() throws Exception {
        // The tile's intent carries whatever HomeActivity put in it, so the list screen is built
        // with that intent rather than a bare one.
        Intent toList = fromHomeTile(R.id.ll_Housekeeping);
        final Activity list = Robolectric.buildActivity(JiazhengfuwuActivity.class, toList).setup().get();
        final RecyclerView merchants = (RecyclerView) list.findViewById(R.id.rv_shangjia);
        // Waiting on a non-zero count, then asserting the exact count, keeps "reply not arrived
        // yet" apart from "wrong number of merchants".
        TestSupport.until("merchants", () -> merchants.getAdapter().getItemCount() > 0);
        assertEquals(2, merchants.getAdapter().getItemCount());
        // With only two merchants, both rows fit in the 4000-pixel layout whichever is read first.
        assertEquals("好帮手保洁", text(row(merchants, 1), R.id.tv_name));
        assertEquals("¥80", text(row(merchants, 0), R.id.tv_price));

        row(merchants, 0).performClick();
        // The merchant row's click starts JiaZhengStore; the class-name check fails first if
        // another screen opened.
        Intent toStore = shadowOf(list).getNextStartedActivity();
        assertEquals(JiaZhengStore.class.getName(), toStore.getComponent().getClassName());
        // The store is built from the captured intent so it knows which merchant to load. Its
        // three lists are read only after one wait that covers both the sorts and the reviews.
        final Activity store = Robolectric.buildActivity(JiaZhengStore.class, toStore).setup().get();
        final ExpandableListView sorts = (ExpandableListView) store.findViewById(R.id.elv_sort);
        final ListView goods = (ListView) store.findViewById(R.id.lv_goods);
        final RecyclerView comments = (RecyclerView) store.findViewById(R.id.rv_comment);
        // Both conditions sit in one wait, so sorts and reviews have both arrived before any
        // assertion. Before any sort is chosen, the goods list is expected to hold two services.
        TestSupport.until("store", () -> sorts.getExpandableListAdapter().getGroupCount() == 2
                && comments.getAdapter().getItemCount() == 1);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals("打扫得很干净", text(row(comments, 0), R.id.neirong));

        // getGroupView builds a fresh view for group 1 outside the list's own layout. It is used
        // only to read the sort's name and as the view argument of the click.
        View group = sorts.getExpandableListAdapter().getGroupView(1, false, null, sorts);
        assertEquals("家电清洗", text(group, R.id.name));
        // ExpandableListView.performItemClick takes a flat position, and 1 is group 1 only while
        // group 0 is collapsed. After the click, the goods list drops from two services to this
        // sort's one.
        sorts.performItemClick(group, 1, 1);
        TestSupport.until("the sort's services", () -> goods.getAdapter().getCount() == 1);
        View item = goods.getAdapter().getView(0, null, goods);
        assertEquals("挂机空调清洗", text(item, R.id.tv_name));
        assertEquals("/台", text(item, R.id.priceNow));
        // The group stays expanded after the click, so choosing a sort also expands it.
        assertEquals(true, sorts.isGroupExpanded(1));
    }

    /** 维修服务 tile: only the repair merchants; a merchant opens WeiXiuStore. */
    @Test
    public void repairMerchants() throws Exception {
        Intent toList = fromHomeTile(R.id.ll_repair);
        final Activity list = Robolectric.buildActivity(WeixiufuwuActivity.class, toList).setup().get();
        final RecyclerView merchants = (RecyclerView) list.findViewById(R.id.rv_shangjia);
        TestSupport.until("merchants", () -> merchants.getAdapter().getItemCount() > 0);
        assertEquals(1, merchants.getAdapter().getItemCount());
        assertEquals("快修师傅", text(row(merchants, 0), R.id.tv_name));
        row(merchants, 0).performClick();
        Intent toStore = shadowOf(list).getNextStartedActivity();
        assertEquals(WeiXiuStore.class.getName(), toStore.getComponent().getClassName());
        assertEquals("73", toStore.getStringExtra("sellerId"));
    }

    /** 便民服务 (rr_more): the community's and the city's convenience services; a service opens its page. */
    @Test
    public void convenienceServices() throws Exception {
        Intent toList = fromHomeTile(R.id.rr_more);
        final Activity list = Robolectric.buildActivity(BianMinFuWu1Activity.class, toList).setup().get();
        final RecyclerView services = (RecyclerView) list.findViewById(R.id.rv_list);
        TestSupport.until("services", () -> services.getAdapter().getItemCount() > 0);
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals("快递查询", text(row(services, 1), R.id.textView));
        row(services, 1).performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideoActivityTwo.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/kuaidi", page.getStringExtra("url"));

        final RecyclerView city = (RecyclerView) list.findViewById(R.id.rv_city);
        TestSupport.until("city services", () -> city.getAdapter().getItemCount() > 0);
        assertEquals(1, city.getAdapter().getItemCount());
        assertEquals("公交查询", text(row(city, 0), R.id.name));
        row(city, 0).performClick();
        assertEquals("https://m.example/city/bus", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
    }

    /** 送水 tile (ll_deliverWater): the member's water cards of the current community. */
    @Test
    public void waterCards() throws Exception {
        Intent toList = fromHomeTile(R.id.ll_deliverWater);
        final Activity list = Robolectric.buildActivity(DeliverWaterServiceActivity.class, toList).setup().get();
        final ListView cards = (ListView) list.findViewById(R.id.lv_list);
        TestSupport.until("cards", () -> cards.getAdapter().getCount() > 0);
        assertEquals(1, cards.getAdapter().getCount());
        View card = cards.getAdapter().getView(0, null, cards);
        assertEquals("农夫山泉18.9L水卡", text(card, R.id.tv_name));
        assertEquals("剩余数量: 8", text(card, R.id.tv_surplusNumber));
    }

    /** 更多家政 (yujiaofei_img): the home services' icons; an icon opens its service. */
    @Test
    public void moreHomeServices() throws Exception {
        Activity more = Robolectric.buildActivity(JiazhengfuwuMore.class, fromHomeTile(R.id.yujiaofei_img)).setup().get();
        RecyclerView icons = (RecyclerView) more.findViewById(R.id.rv_list);
        assertEquals(4, icons.getAdapter().getItemCount());
        assertEquals("送水服务", text(row(icons, 2), R.id.tv_name));
        row(icons, 2).findViewById(R.id.image).performClick();
        assertEquals(DeliverWaterServiceActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的订单 on 家政服务: pending orders; a row opens its details; 取消订单 cancels it in the stand-in and it moves to 已取消; 去支付 pays an unpaid one. */
    @Test
    public void housekeepingOrders() throws Exception {
        Activity services = Robolectric.buildActivity(JiazhengfuwuActivity.class, fromHomeTile(R.id.ll_Housekeeping)).setup().get();
        // The 我的订单 entry tv_orders lives on the housekeeping list screen, not on the home page.
        // That screen is built here only to start the orders screen.
        services.findViewById(R.id.tv_orders).performClick();
        final Activity orders = Robolectric.buildActivity(JiaZhengOrderActivity.class, shadowOf(services).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.lv_list);
        TestSupport.until("orders", () -> list.getAdapter().getCount() > 0);
        // On first load only the pending order is listed; orders of other statuses appear on their
        // own tabs.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("日常保洁-两小时保洁", text(row, R.id.tv_name));
        // performItemClick runs the list's item listener with the view that getView built, which
        // is enough to start the details screen even though the row is not attached to the list.
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(HousekeepingOrderDetailsActivity.class.getName(), details.getComponent().getClassName());

        // On the pending tab the state button reads 取消订单 and cancels the order instead of opening
        // a screen. The same row view built before the details click is reused.
        assertEquals("取消订单", text(row, R.id.state));
        row.findViewById(R.id.state).performClick();
        // The cancellation is checked on the server's store, in the service_orders row with
        // hservice_id 75, rather than on the visible row.
        TestSupport.until("cancelled", () -> "已取消".equals(MeilinServer.store().find("service_orders", "hservice_id", "75").get("status").getAsString()));
        TestSupport.until("pending tab reloaded", () -> list.getAdapter().getCount() == 0); // no reply left in flight
        // Judged by what each tab loads here, tv_state4 is the cancelled tab and tv_state2 the
        // unpaid tab.
        orders.findViewById(R.id.tv_state4).performClick();
        TestSupport.until("cancelled tab", () -> list.getAdapter().getCount() > 0);
        // On a cancelled row the same state button reads 删除订单, so the button's meaning follows the
        // order's status.
        assertEquals("删除订单", text(list.getAdapter().getView(0, null, list), R.id.state));
        orders.findViewById(R.id.tv_state2).performClick();
        // Waiting on a specific name, not just a non-empty list, stops the cancelled tab's row,
        // still shown, from satisfying the wait.
        TestSupport.until("unpaid tab", () -> "家电清洗-挂机空调清洗".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_name)));
        // On an unpaid row the state button starts ProductPaymentActivity, passing the order
        // number as the orderID extra.
        list.getAdapter().getView(0, null, list).findViewById(R.id.state).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("JZ2026121502", pay.getStringExtra("orderID"));
    }

    /** 快递 tile (ll_express, community_id): the member's parcels at that community, newest first, signed or not. */
    @Test
    public void parcels() throws Exception {
        Activity screen = Robolectric.buildActivity(KuaidiActivity.class, fromHomeTile(R.id.ll_express)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_list);
        TestSupport.until("parcels", () -> list.getAdapter().getCount() > 0);
        // Two parcels are listed. Row 0 is the newer, unsigned one and row 1 the signed one, so
        // signed parcels are not filtered out.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The company name and tracking number share one TextView, joined by a hyphen.
        assertEquals("中通快递-ZT2002", text(first, R.id.tv_express_company));
        assertEquals("未签收", text(first, R.id.tv_state));
        assertEquals("已签收", text(list.getAdapter().getView(1, null, list), R.id.tv_state));
    }
}
