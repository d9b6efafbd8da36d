/*
 * Checks that Futil.xutils and Encrypt.GetSaveToken deliver the server's JSON reply to a
 * main-looper Handler as a Message that keeps the caller's what and arg1. Before each test the
 * server is started and the value MeilinServer.start() returns is stored under the system property
 * "meilin.server". Replies are copied into the got list, and next() pumps the shadowed main looper
 * until one is there, handing replies out in arrival order. The write test first obtains a save
 * token, then checks that an address write with a wrong token is refused and one with the issued
 * token is stored.
 */
package com.sellenex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellenex.server.MeilinServer;
import com.sellenex.util.Encrypt;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppcationHome.class)
public class FutilServerTest {
    /**
     * Replies in arrival order; next() always takes from the front, so each test must read every
     * reply it causes before looking at a later one.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The copy is needed because the looper recycles the dispatched Message once
            // handleMessage returns, which would clear what, arg1 and obj in the stored one.
            got.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so each test talks to a freshly started server.
        System.setProperty("meilin.server", MeilinServer.start());
    }

    private Message next() throws InterruptedException {
        // Waits at most 500 rounds of 20 ms, about 10 seconds; each round runs the tasks queued on
        // the main looper, which is how a posted reply reaches handleMessage under Robolectric.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no reply reached the handler", !got.isEmpty());
        return got.remove(0);
    }

    @Test
    public void replyReachesTheHandlerUnderTheGivenWhat() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "get_save_token");
        map.put("user_id", "1");
        // The what of -77 and arg1 of 3 must come back unchanged, and the save_token in the reply
        // must be one the server's store has recorded.
        Futil.xutils("https://api.example:9098/", map, handler, -77, 3);

        Message msg = next();
        assertEquals(-77, msg.what);
        assertEquals(3, msg.arg1);
        JSONObject reply = (JSONObject) msg.obj;
        assertEquals("1", reply.getString("state"));
        assertNotNull(MeilinServer.store().saveTokens.get(reply.getJSONObject("return_data").getString("save_token")));
    }

    /**
     * Builds a perfect_myaddress request for member 7 in which only the save token and the
     * consignee vary between calls.
     */
    private HashMap<String, String> address(String saveToken, String consignee) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "perfect_myaddress");
        map.put("user_id", "7");
        map.put("save_token", saveToken);
        map.put("address[address_id]", "0");
        map.put("address[consignee]", consignee);
        map.put("address[contact]", "13900000007");
        map.put("address[province]", "江苏省");
        map.put("address[city]", "南京市");
        map.put("address[area]", "玄武区");
        map.put("address[detailed]", "北京东路7号");
        map.put("address[is_default]", "Y");
        return map;
    }

    @Test
    public void writeWithIssuedTokenIsTakenAndWrongTokenRefused() throws Exception {
        // The token reply comes back under what -10000, and its return_data.save_token is reused
        // for the accepted write below.
        Encrypt.GetSaveToken("7", handler, -10000);
        Message tokenMsg = next();
        assertEquals(-10000, tokenMsg.what);
        String token = ((JSONObject) tokenMsg.obj).getJSONObject("return_data").getString("save_token");

        // With a token the server never issued, the reply's state is "4" and no address row exists
        // for member 7.
        Futil.xutils("https://api.example:9098/", address("not-a-token", "李四"), handler, -37);
        JSONObject refused = (JSONObject) next().obj;
        assertEquals("4", refused.getString("state"));
        assertEquals(0, MeilinServer.store().where("addresses", "member_id", "7").size());

        // With the issued token the reply's state is "1", and return_data lists the member's
        // addresses, here only the one just saved.
        Futil.xutils("https://api.example:9098/", address(token, "王五"), handler, -37);
        JSONObject taken = (JSONObject) next().obj;
        assertEquals("1", taken.getString("state"));
        JSONArray list = taken.getJSONArray("return_data");
        assertEquals(1, list.length());
        assertEquals("王五", list.getJSONObject(0).getString("consignee"));
        assertEquals("北京东路7号", MeilinServer.store().find("addresses", "member_id", "7").get("detailed").getAsString());
    }
}
