/*
 * Tests the flea market's lists and dialogs for member 1 with community 1 stored locally. Two list
 * paths exist: page() reads the lv_flea list of the all and swap tabs, which has no header rows,
 * while secondHandList() switches to the second-hand tab, whose pull-to-refresh list has headers
 * and footers. Each path waits for its asynchronous reply before any row is read. The tests check
 * item texts, the intents that clicks start, the empty note when no community is stored, and the
 * retry dialog after an upload error broadcast.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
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
public class MyFleaMarketTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // The stored community list holds one community with id 1, which the market reads for its
        // requests.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"is_real\":\"Y\"}]"));
    }

    private ListView secondHandList(FleaMarketActivity a) throws Exception {
        a.findViewById(R.id.rr_shop_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // The adapter may still be null at first, and the list is treated as loaded only once it
        // has at least one row beyond its headers and footers.
        TestSupport.until("market_list reply", () -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    private static ListView page(FleaMarketActivity a, int count) throws Exception {
        // Pending main-looper tasks run first, so a tab click has been handled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.lv_flea);
        // An exact count is needed, because the all tab and the swap tab return different numbers
        // of items.
        TestSupport.until(count + " items", () -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void allAndSwapTabsListTheirItems() throws Exception {
        FleaMarketActivity a = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        // The all tab lists three items, the first being 婴儿推车.
        assertEquals("婴儿推车", ((FleaMarketBean.ReturnDataBean) page(a, 3).getAdapter().getItem(0)).getInfo());
        a.findViewById(R.id.rr_Recommendation).performClick();
        // After the rr_Recommendation click, the same lv_flea list shows the single swap item.
        ListView swap = page(a, 1);
        assertEquals("书换绿植", ((FleaMarketBean.ReturnDataBean) swap.getAdapter().getItem(0)).getInfo());
        swap.performItemClick(null, 0, 0);
        assertEquals(FleaMarketDetails.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no community stored, the market opens and shows its empty note instead of crashing. */
    @Test
    public void withNoCommunityStoredTheMarketShowsItsEmptyNote() throws Exception {
        // An empty array replaces the community stored in @Before, before the market is built.
        Futil.Sava_my_communityList(new JSONArray("[]"));
        FleaMarketActivity a = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_flea_empty).getVisibility());
    }

    @Test
    public void secondHandItemsOfTheCommunityOpenTheirDetailsAndPublishOpensThePublisher() throws Exception {
        FleaMarketActivity a = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        ListView list = secondHandList(a);
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertEquals("婴儿推车", ((FleaMarketBean.ReturnDataBean) list.getAdapter().getItem(first)).getInfo());
        // The second-hand tab's fragment is found under the tag flea_tab2.
        SecondHandBuyFragment buy = (SecondHandBuyFragment) a.getSupportFragmentManager().findFragmentByTag("flea_tab2");
        buy.setRefresh(1); // another type: the list loads again from page 0, not appended
        // The fragment's dialog stays shown while the reload runs, so its closing marks the end of
        // the reload.
        TestSupport.until("reloaded", () -> !buy.dialog.isShowing());
        // The count stays at 2 after the reload.
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());

        list.performItemClick(null, first, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(FleaMarketDetails.class.getName(), details.getComponent().getClassName());
        // The details intent carries the clicked item as the data parcelable.
        assertEquals("婴儿推车", ((FleaMarketBean.ReturnDataBean) details.getParcelableExtra("data")).getInfo());

        a.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem4).performClick();
        Intent publish = shadowOf(a).getNextStartedActivity();
        assertEquals(FleaMarketFabuActivity.class.getName(), publish.getComponent().getClassName());
        // From the second-hand tab, the publisher is started with tag 2.
        assertEquals(2, publish.getIntExtra("tag", 0));
    }

    @Test
    public void aFailedUploadOffersToPublishTheItemAgain() throws Exception {
        FleaMarketActivity a = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        secondHandList(a);
        // A broadcast with cache "error" is taken by the market as a failed upload; the looper is
        // idled afterwards so the receiver runs before the dialog is read.
        a.sendBroadcast(new Intent(CacheMessage.ACTION).putExtra("cache", "error"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否重新发布", ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString());
        d.findViewById(R.id.dialog_ok).performClick();
        assertEquals(FleaMarketFabuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
