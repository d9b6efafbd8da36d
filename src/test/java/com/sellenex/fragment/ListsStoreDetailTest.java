/*
 * Opens the Store screen for seller 7 against the server from TestSupport.startServer and checks
 * its hot, selected and review lists and its contact popup. Both tests start the server, log in,
 * build Store with a sellerId extra and wait until the hot list has items, because the lists fill
 * after the activity is set up. Rows are read with row and text from ListsHousekeepingTest. Taps
 * are checked through the intent the store starts next, without running the target screen.
 */
package com.sellenex.fragment;

import static com.sellenex.wuye.ListsHousekeepingTest.row;
import static com.sellenex.wuye.ListsHousekeepingTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.sellenex.TestSupport;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.HomeFixture;
import com.sellenex.meilin.R;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class ListsStoreDetailTest {

    /** A shop (Store, as TiaoZhuanUtils opens it with sellerId): its 商家详情 page lists hot goods by sales, selected goods and reviews; a hot good opens its details. */
    @Test
    public void storeDetailsPage() throws Exception {
        TestSupport.startServer();
        HomeFixture.logIn("Y");
        final Activity store = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().get();
        final RecyclerView hot = (RecyclerView) store.findViewById(R.id.rv_hot);
        RecyclerView top = (RecyclerView) store.findViewById(R.id.rv_top);
        RecyclerView comments = (RecyclerView) store.findViewById(R.id.rv_comment);
        // Only the hot list is awaited; top and comments are asserted right after it, so they must
        // be filled by the time hot has items.
        TestSupport.until("details", () -> hot.getAdapter().getItemCount() > 0);
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("土鸡蛋30枚", text(row(hot, 0), R.id.name));
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals("送货很快", text(row(comments, 0), R.id.neirong));

        // Row 1, not row 0, is tapped, so goods_id 3001 ties the started intent to the second hot
        // item.
        row(hot, 1).performClick();
        Intent details = shadowOf(store).getNextStartedActivity();
        assertEquals(DetailSortActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3001", details.getStringExtra("goods_id"));
    }

    /** 联系商家 on the same page lists the shop's service accounts; a tap opens a chat with that account. */
    @Test
    public void contactingTheShopOpensAChatWithItsServiceAccount() throws Exception {
        TestSupport.startServer();
        HomeFixture.logIn("Y");
        final Activity store = Robolectric.buildActivity(Store.class, new Intent().putExtra("sellerId", "7")).setup().get();
        final RecyclerView hot = (RecyclerView) store.findViewById(R.id.rv_hot);
        // The contact tap comes only after the details have loaded, so the popup is built from the
        // loaded seller.
        TestSupport.until("details", () -> hot.getAdapter().getItemCount() > 0);
        store.findViewById(R.id.tv_kefu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView accounts = (RecyclerView) popup.getContentView().findViewById(R.id.kefu_list);
        assertEquals(1, accounts.getAdapter().getItemCount());
        assertEquals("美林生鲜客服", text(row(accounts, 0), R.id.tv_name));
        row(accounts, 0).performClick();
        Intent chat = shadowOf(store).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("sj_701", chat.getStringExtra("userId"));
        // Besides starting the chat, the tap stores the account in the local ChatUserDao; exactly
        // one row for sj_701 means it was stored once.
        assertEquals(1, ChatUserDao.getInstance(store).queryByChatAccount("sj_701").size());
    }
}
