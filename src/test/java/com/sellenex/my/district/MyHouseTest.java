/*
 * Robolectric tests of the house-listing screen RealEstateInformation and the screens it opens.
 * Each test first logs member 1 in through SharedPreUtils and saves a one-room community list with
 * Futil.Sava_my_communityList. It then clicks through the UI and uses TestSupport.until to wait
 * for server replies to reach the ListView. The houses helper idles the main looper before polling
 * the row count, and title reads a row's bean. Results are checked on the Intents that get started
 * and on the rows MeilinServer.store() holds, so a test that submits a form waits for that form to
 * finish before it queries the store.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.ImageDetail.ImagePagerActivity;
import com.sellenex.TestSupport;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.server.MeilinServer;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.HomeLeaseDetailActivity;
import com.sellenex.wuye.HomeLeaseFabuActivity;
import com.sellenex.wuye.HomeLeaseFabuActivity2;
import com.sellenex.wuye.JubaoListActivity;
import com.sellenex.wuye.ListsHousekeepingTest;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyHouseTest {

    /**
     * Runs before each test. startServer comes first so later store lookups see this run's server.
     * The member id and session key are written before any activity is built, so they are in place
     * when its setup runs.
     */
    @Before
    public void logIn() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // Community 1 is the default here; the residency test later switches to 3 by calling
        // community again.
        community("1");
    }

    /**
     * Replaces the saved community list with a single entry for the given id, room 101 and is_real
     * Y. The id is spliced into the JSON text, so it must not contain a quote. This entry carries
     * no community_name.
     */
    private static void community(String id) throws Exception {
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"" + id + "\",\"room_id\":\"101\",\"is_real\":\"Y\"}]"));
    }

    /**
     * Idles the main looper so posted work runs, then polls until the list holds exactly count
     * rows. The label names the wait; for example, count 4 gives "4 listings".
     */
    private static ListView houses(RealEstateInformation a, int count) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.lv_house);
        TestSupport.until(count + " listings", () -> list.getCount() == count);
        return list;
    }

    /**
     * Casts the row's adapter item to HouseAllFragmentBean.ReturnDataBean, so it works only on
     * lists whose adapter returns those beans.
     */
    private static String title(ListView list, int row) {
        return ((HouseAllFragmentBean.ReturnDataBean) list.getItemAtPosition(row)).getTitle();
    }

    /**
     * The default listing holds four houses. Rows 0 and 3 put ids 2 and 1 into the detail Intent,
     * so the order is checked through both the titles and the ids. Row 3 is then opened and
     * reported with the first reason, and the report is looked up in the store by its content.
     */
    @Test
    public void allListingsOfTheCommunityNewestFirstOpenTheirDetail() throws Exception {
        RealEstateInformation a = Robolectric.buildActivity(RealEstateInformation.class).setup().get();
        ListView list = houses(a, 4);
        assertEquals("求购学区房", title(list, 0));
        assertEquals("两室一厅整租", title(list, 3));
        // The click passes a null view. The id extra on the started Intent is what shows which row
        // was opened.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeLeaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
        list.performItemClick(null, 3, 0);
        detail = shadowOf(a).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("id", 0));
        // The rental's page, and its report names the listing.
        HomeLeaseDetailActivity lease = Robolectric.buildActivity(HomeLeaseDetailActivity.class, detail).setup().get();
        assertEquals("租房", ((TextView) lease.findViewById(R.id.title_text)).getText().toString());
        lease.findViewById(R.id.juba_text).performClick();
        JubaoListActivity report = Robolectric.buildActivity(JubaoListActivity.class, shadowOf(lease).getNextStartedActivity()).setup().get();
        // Picks the first reason row through ListsHousekeepingTest.row, then fills in the content
        // before submitting.
        ListsHousekeepingTest.row((RecyclerView) report.findViewById(R.id.rv_reason), 0).findViewById(R.id.tv_xuanxiang).performClick();
        ((EditText) report.findViewById(R.id.et_content)).setText("已经租出去了");
        report.findViewById(R.id.btn_submit).performClick();
        // The store is read only after the report screen finishes, because the assertion needs the
        // submitted row to be there.
        TestSupport.until("the report", report::isFinishing);
        // Finds the report row by its content and checks that it was given id 1.
        assertEquals("1", MeilinServer.store().find("reports", "content", "已经租出去了").get("id").getAsString());
    }

    /**
     * The first click on rr_shop_details switches to a two-row list. The second click opens a
     * popup whose textView1 narrows the list to one house. That house's only photo is then checked
     * in the pager and opened in ImagePagerActivity.
     */
    @Test
    public void buyingShowsHousesForSaleAndARowsPhotoOpensTheViewer() throws Exception {
        RealEstateInformation a = Robolectric.buildActivity(RealEstateInformation.class).setup().get();
        a.findViewById(R.id.rr_shop_details).performClick();
        houses(a, 2);
        a.findViewById(R.id.rr_shop_details).performClick();
        // Idles the looper so pending work from the second click runs before the latest popup is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.textView1).performClick();
        ListView list = houses(a, 1);
        assertEquals("三室两厅出售", title(list, 0));

        // Reads the first child row of the list, which exists only once the list has laid out its
        // children.
        ViewPager photos = list.getChildAt(0).findViewById(R.id.vp_house_images);
        assertEquals(1, photos.getAdapter().getCount());
        // With one image in the pager, the position text reads 1/1.
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.tv_position)).getText().toString());
        photos.findViewById(R.id.house_image).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the photo URLs as a string array list, and its first entry is the
        // row's only image.
        assertEquals("http://127.0.0.1/img/h31.jpg", viewer.getStringArrayListExtra("image_urls").get(0));
    }

    /**
     * Publishes a wanted-rental from the edit dialog. The listing activity is kept in a controller
     * so it can be paused while the form runs and resumed afterwards. The list then goes from 4
     * rows to 5, with the new house at row 0.
     */
    @Test
    public void aRentalPublishedFromTheSheetIsListedOnReturn() throws Exception {
        ActivityController<RealEstateInformation> c = Robolectric.buildActivity(RealEstateInformation.class).setup();
        RealEstateInformation a = c.get();
        houses(a, 4);
        a.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem4).performClick();
        // Pauses the listing screen while the form is in front; the final check expects 5 rows
        // only after c.resume().
        c.pause();
        HomeLeaseFabuActivity form = Robolectric.buildActivity(HomeLeaseFabuActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("发布求租", ((TextView) form.findViewById(R.id.tv_house_fabu_title)).getText().toString());
        ((EditText) form.findViewById(R.id.et_house_title)).setText("求租两室");
        ((EditText) form.findViewById(R.id.et_house_price)).setText("3000");
        form.findViewById(R.id.bt_house_fabu).performClick();
        TestSupport.until("published", form::isFinishing);

        // The stored house records type Z, tag 2 and a community name. The list saved by
        // community() has no community_name, so that value does not come from it.
        JsonObject house = MeilinServer.store().find("houses", "title", "求租两室");
        assertEquals("Z", house.get("type").getAsString());
        assertEquals("2", house.get("tag").getAsString());
        assertEquals("美林小区", house.get("community_name").getAsString());
        c.resume();
        // After the resume, the list reaches five rows and the new title is first.
        assertEquals("求租两室", title(houses(a, 5), 0));
    }

    /**
     * Checks validation in order: a missing title gives one toast, then a missing price gives
     * another. With community 3 saved, the post is refused and nothing is stored, and the listing
     * screen then shows its empty view.
     */
    @Test
    public void aListingNeedsATitleAndAPriceAndOnlyResidentsPublish() throws Exception {
        HomeLeaseFabuActivity2 form = Robolectric.buildActivity(HomeLeaseFabuActivity2.class,
                new Intent().putExtra("tag", 1)).setup().get();
        assertEquals("发布卖房", ((TextView) form.findViewById(R.id.tv_house_fabu_title)).getText().toString());
        form.findViewById(R.id.bt_house_fabu).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_house_title)).setText("浦江花园出售");
        form.findViewById(R.id.bt_house_fabu).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());

        // Switches the saved community to 3 before the third click, so the publish is attempted
        // under that community.
        community("3");
        ((EditText) form.findViewById(R.id.et_house_price)).setText("900000");
        form.findViewById(R.id.bt_house_fabu).performClick();
        // The refusal is seen only through the toast, so the wait polls the toast's text.
        TestSupport.until("refused", () -> "不是本小区住户".equals(ShadowToast.getTextOfLatestToast()));
        // Confirms that the refused title never reached the houses table.
        assertNull(MeilinServer.store().find("houses", "title", "浦江花园出售"));
        RealEstateInformation a = Robolectric.buildActivity(RealEstateInformation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With community 3 saved, waits until the listing screen shows its empty view rather than
        // rows.
        TestSupport.until("no listings", () -> a.findViewById(R.id.tv_house_empty).isShown());
    }
}
