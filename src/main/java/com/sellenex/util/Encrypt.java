package com.sellenex.util;

import android.os.Handler;

import com.sellenex.control.Futil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Request signing: every request names its app, module and action, with a time stamp and
 * sign = md5(app + module + action + time + KEY), which the server checks.
 */
public class Encrypt {
    public static final String KEY = "meilin";

    public static void setMap(Map<String, String> map, String app, String module, String action) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("app", app);
        map.put("module", module);
        map.put("action", action);
        map.put("time", time);
        map.put("sign", md5(app + module + action + time + KEY));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The member the save token is asked for: the logged-in member_id. */
    public static String getSaveString() {
        return SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext());
    }

    /**
     * Asks for a save token (a one-member pass that writes must carry); the reply reaches the
     * handler on what with return_data.save_token.
     */
    public static void GetSaveToken(String member_id, Handler handler, int what) {
        HashMap<String, String> map = new HashMap<>();
        setMap(map, "ml_api", "user", "get_save_token");
        map.put("user_id", member_id);
        map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
        Futil.xutils("https://api.example:9098/", map, handler, what);
    }
}
