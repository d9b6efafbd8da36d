/*
 * Drives the home screen's fifth tab under Robolectric against the server that
 * TestSupport.startServer starts, checking the property card, the agent chat and the service menu.
 * setUp starts the server, logs in, clears the static city id, builds the home activity, switches
 * to the tab and waits until the property name has loaded. Each test then reads that tab's views
 * through text and lays RecyclerViews out with laidOut so their rows exist as children. Started
 * screens are mostly read back as intents with shadowOf(home).getNextStartedActivity; only
 * ChatActivity is actually built from its captured intent.
 */
package com.sellenex.fragment;

import static com.sellenex.TestSupport.until;
import static com.sellenex.meilin.HomeFixture.home;
import static com.sellenex.meilin.HomeFixture.logIn;
import static com.sellenex.meilin.HomeFixture.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMMessage;
import com.sellenex.TestSupport;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ShareConfig;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class HomeServiceTest {
    private HomeActivity home;
    /**
     * Root view of the tab returned by tab(home, R.id.linearlayout5, "f5"); every lookup in text
     * and the tests goes through this subtree.
     */
    private View service;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        logIn("Y");
        ShareConfig.mCityid = ""; // static: an earlier test's community would skip the request
        home = home();
        service = tab(home, R.id.linearlayout5, "f5");
        // The property request answers after the tab appears, so every test starts only once the
        // name is non-empty and the whole card is safe to read.
        until("property details", () -> !text(R.id.tv_property_name).isEmpty());
    }

    private String text(int id) {
        // findViewById returns null for an id outside the tab's subtree, so a wrong id fails here
        // with a NullPointerException rather than a failed assertion.
        return ((TextView) service.findViewById(id)).getText().toString();
    }

    /** Lays a list out so that its rows exist, and returns it. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Width is EXACTLY 720 and height AT_MOST 1280, so the list sizes itself to its rows up to
        // 1280 px; layout at that measured height makes RecyclerView create views for the rows
        // that fit, so getChildAt(0) is the first row and rows beyond 1280 px are not children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void theServiceTabShowsThePropertyAndCallsIt() {
        assertEquals("美林小区", text(R.id.title_tv));
        assertEquals("美林物业", text(R.id.tv_property_name));
        assertEquals("南京市鼓楼区中山路1号美林小区物业中心", text(R.id.tv_address));
        // The phone row starts a dial intent instead of placing a call, so the test checks
        // ACTION_DIAL and the tel: URI on the next started activity.
        service.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-88880001", dial.getDataString());
    }

    /** An agent opens a chat titled with its nickname; nothing goes out until the member types and sends. */
    @Test
    public void anAgentOpensAChatWithIt() {
        service.findViewById(R.id.rr_line_Consultation).performClick();
        // The consultation row shows a popup rather than a new screen; the application shadow
        // hands back the most recent PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView agents = laidOut((RecyclerView) popup.getContentView().findViewById(R.id.kefu_list));
        assertEquals("美林客服小美", ((TextView) agents.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // OUTBOX is a static list and can carry messages from other tests, so its size is taken as
        // a baseline before any tap.
        int sent = EMChatManager.OUTBOX.size();
        agents.getChildAt(0).performClick();
        // The agent row only starts ChatActivity; building it from the captured intent with
        // setup() runs create, start and resume so its views exist.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("美林客服小美", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        // Sending with an empty input must add nothing to OUTBOX.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(sent, EMChatManager.OUTBOX.size());
        ((EditText) chat.findViewById(R.id.et_message)).setText("电梯坏了");
        chat.findViewById(R.id.btn_send).performClick();
        // Index sent is the first message added after the baseline, so this is the one the second
        // tap produced.
        EMMessage message = EMChatManager.OUTBOX.get(sent);
        assertEquals("kf_101", message.getTo());
        assertEquals("电梯坏了", message.getBody().getMessage());
        ListView messages = chat.findViewById(R.id.lv_messages);
        // The newest message is the adapter's last item, at getCount() - 1.
        assertEquals("电梯坏了", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
    }

    @Test
    public void aServiceMenuEntryOpensItsScreen() {
        // app_root holds one row per menu group, and each group row holds its own app_list; the
        // nested list is laid out separately so that its rows exist too.
        RecyclerView groups = laidOut((RecyclerView) service.findViewById(R.id.app_root));
        View group = groups.getChildAt(0);
        assertEquals("生活", ((TextView) group.findViewById(R.id.app_group_name)).getText().toString());
        RecyclerView apps = laidOut((RecyclerView) group.findViewById(R.id.app_list));
        assertEquals("积分商城", ((TextView) apps.getChildAt(0).findViewById(R.id.gv_tv_wen)).getText().toString());
        apps.getChildAt(0).performClick();
        assertEquals(IntegralMall.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
