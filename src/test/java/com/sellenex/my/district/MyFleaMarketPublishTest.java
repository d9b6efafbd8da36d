/*
 * Tests publishing to the flea market and deleting from it for member 1, whose home community is
 * stored locally through Futil.Sava_my_communityList. saleList switches to the second-hand tab,
 * items counts its data rows and first reads the top one. publish goes through the bottom sheet's
 * 二手出售 entry, fills in the form, supplies a temporary photo through the meilin.photo system
 * property and submits. After a successful publish the test waits for the list to reload with the
 * new item on top, then reads the stored row. Other tests cover a failed publish offering a retry
 * with the same values, deleting from the details screen, and the delete button being hidden from
 * anyone but the poster.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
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

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyFleaMarketPublishTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // Community 1 is the default home; a test that needs another one calls home() again before
        // building the activity.
        home("1");
    }

    private static void home(String communityId) throws Exception {
        // The stored list holds a single community with the given id, and is_real is "Y".
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"" + communityId + "\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"is_real\":\"Y\"}]"));
    }

    /** The second-hand tab's list, once its reply is in (header and footer rows not counted). */
    private static ListView saleList(FleaMarketActivity a) {
        // The list is returned without waiting for it to fill; callers wait with items()
        // themselves.
        a.findViewById(R.id.rr_shop_details).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    private static int items(ListView list) {
        // Only data rows count: for example, an adapter count of 4 with one header and one footer
        // gives 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String first(ListView list) {
        // The first data row sits right after the headers, so its index equals the header count.
        return ((FleaMarketBean.ReturnDataBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getInfo();
    }

    /** Publishes through the sheet's 二手出售, with a photo, and returns the publisher, closed. */
    private static FleaMarketFabuActivity publish(FleaMarketActivity a, String info, String price) throws Exception {
        a.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem4).performClick();
        FleaMarketFabuActivity f = Robolectric.buildActivity(FleaMarketFabuActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) f.findViewById(R.id.et_flea_info)).setText(info);
        ((EditText) f.findViewById(R.id.et_flea_price)).setText(price);
        // A three-byte temporary file is enough for the upload; its path is set before the
        // add-image click, which must find it through meilin.photo.
        File photo = File.createTempFile("flea", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("meilin.photo", photo.getPath());
        f.findViewById(R.id.btn_add_image).performClick();
        f.findViewById(R.id.bt_flea_fabu).performClick();
        return f;
    }

    @Test
    public void aPublishedSaleItemIsStoredAndHeadsTheSecondHandList() throws Exception {
        FleaMarketActivity a = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        ListView list = saleList(a);
        TestSupport.until("sale list", () -> items(list) > 0);
        int before = items(list);
        // publish() returns the publisher, and after a successful submit it must be finishing.
        assertTrue(publish(a, "旧书桌", "50").isFinishing());
        // Both the new count and the new top item are required, so a reload that only appends at
        // the end would not pass.
        TestSupport.until("reload after the upload", () -> items(list) == before + 1 && "旧书桌".equals(first(list)));
        JsonObject row = MeilinServer.store().find("flea_market", "info", "旧书桌");
        // Items published through 二手出售 are stored with type "S".
        assertEquals("S", row.get("type").getAsString());
        assertEquals("50", row.get("price").getAsString());
        assertEquals("1", row.get("community_id").getAsString());
        // The image path is read from the stored images_json; the list row's img_logo tag must
        // carry the same value.
        String image = row.getAsJsonArray("images_json").get(0).getAsJsonObject().get("file_ico").getAsString();
        assertEquals(image, list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.img_logo).getTag());
    }

    @Test
    public void aFailedPublishOffersToPublishTheSameItemAgain() throws Exception {
        // The home is switched to community 3 before the activity is built; with it, the publish
        // ends in the retry dialog and no row is stored.
        home("3");
        FleaMarketActivity a = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        saleList(a);
        publish(a, "电饭煲", "30");
        // The bottom sheet is also a dialog, so the wait is for a latest dialog that has a
        // dialog_msg view, not just for any dialog.
        TestSupport.until("是否重新发布", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null);
        assertNull(MeilinServer.store().find("flea_market", "info", "电饭煲"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否重新发布", ((TextView) d.findViewById(R.id.dialog_msg)).getText().toString());
        d.findViewById(R.id.dialog_ok).performClick();
        // Confirming the retry starts a new publisher whose fields already hold the failed item's
        // text and price.
        Intent again = shadowOf(a).getNextStartedActivity();
        FleaMarketFabuActivity f = Robolectric.buildActivity(FleaMarketFabuActivity.class, again).setup().get();
        assertEquals("电饭煲", ((EditText) f.findViewById(R.id.et_flea_info)).getText().toString());
        assertEquals("30", ((EditText) f.findViewById(R.id.et_flea_price)).getText().toString());
    }

    @Test
    public void anItemsDetailsShowItAndItsPosterMayDeleteIt() throws Exception {
        FleaMarketActivity a = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        ListView list = saleList(a);
        TestSupport.until("sale list", () -> items(list) > 0);
        int before = items(list);
        String info = first(list);
        // A null view is enough for performItemClick; the position is that of the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        FleaMarketDetails d = Robolectric.buildActivity(FleaMarketDetails.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("二手出售", ((TextView) d.findViewById(R.id.tv_flea_kind)).getText().toString());
        assertEquals(info, ((TextView) d.findViewById(R.id.tv_flea_info)).getText().toString());
        assertEquals("张三 · 美林小区", ((TextView) d.findViewById(R.id.tv_flea_owner)).getText().toString());

        d.findViewById(R.id.bt_flea_delete).performClick();
        // The delete both closes the details screen and reloads the list one item shorter, and the
        // test waits for both.
        TestSupport.until("reload after the delete", () -> d.isFinishing() && items(list) == before - 1);
        assertNull(MeilinServer.store().find("flea_market", "info", info));
    }

    @Test
    public void onlyThePosterIsOfferedDelete() throws Exception {
        // Member 2 is set after the @Before login, so the item's member_id of 1 belongs to someone
        // else.
        SharedPreUtils.putString("member_id", "2", RuntimeEnvironment.getApplication());
        FleaMarketBean.ReturnDataBean item = new FleaMarketBean.ReturnDataBean();
        item.setFlea_id("2");
        item.setMember_id("1");
        item.setType("Z");
        FleaMarketDetails d = Robolectric.buildActivity(FleaMarketDetails.class,
                new Intent().putExtra("data", item).putExtra("tag", 2)).setup().get();
        assertEquals("二手置换", ((TextView) d.findViewById(R.id.tv_flea_kind)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.bt_flea_delete).getVisibility());
    }
}
