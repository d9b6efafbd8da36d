/*
 * Robolectric tests of the family-invite screen InvitationFamily. invite types a phone number and
 * taps the invite button, and homeOf looks in the server's my_communities table for a member's row
 * in room 101. A successful invite is checked through its toast, that row and then the family list
 * on the second tab. Refusals are checked only by their toasts.
 */
package com.sellenex.my.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellenex.TestSupport;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class MyFamilyInviteTest {

    @Before
    public void logIn() throws Exception {
        TestSupport.startServer();
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "sk-1", RuntimeEnvironment.getApplication());
        // This community entry includes room_address; room 101 is the room that homeOf later
        // searches for.
        Futil.Sava_my_communityList(new JSONArray("[{\"community_id\":\"1\",\"community_name\":\"美林小区\",\"room_id\":\"101\",\"room_address\":\"1栋101\",\"is_real\":\"Y\"}]"));
    }

    private static void invite(InvitationFamily a, String phone) {
        ((EditText) a.findViewById(R.id.et_family_phone)).setText(phone);
        a.findViewById(R.id.bt_family_invite).performClick();
    }

    /**
     * Returns the first my_communities row of the given member whose room_id is 101, or null if
     * there is none; assertNotNull then catches the null.
     */
    private static JsonObject homeOf(String member) {
        for (JsonElement e : MeilinServer.store().where("my_communities", "member_id", member)) {
            if ("101".equals(e.getAsJsonObject().get("room_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anInvitedFamilyMemberJoinsMyHomeAndIsListedUnderMyFamily() throws Exception {
        InvitationFamily a = Robolectric.buildActivity(InvitationFamily.class).setup().get();
        invite(a, "13800000002");
        TestSupport.until("邀请成功", () -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the invite, member 2 has a room 101 row in community 1.
        JsonObject row = homeOf("2");
        assertNotNull(row);
        assertEquals("1", row.get("community_id").getAsString());

        a.findViewById(R.id.home_top_btn_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView family = a.findViewById(R.id.lv_family);
        TestSupport.until("my family", () -> family.getAdapter().getCount() == 1);
        // Each family row is a display string: the name, two spaces, then the phone.
        assertEquals("李四  13800000002", family.getAdapter().getItem(0));
    }

    /**
     * Each invite waits for its own toast before the next one, so the two refusals are checked in
     * order. 13900000000 gets 该手机号未注册 and 13800000001 gets 已是家人.
     */
    @Test
    public void unknownPhonesAndMembersAlreadyAtHomeAreRefused() throws Exception {
        InvitationFamily a = Robolectric.buildActivity(InvitationFamily.class).setup().get();
        invite(a, "13900000000");
        TestSupport.until("该手机号未注册", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        invite(a, "13800000001");
        TestSupport.until("已是家人", () -> "已是家人".equals(ShadowToast.getTextOfLatestToast()));
    }
}
