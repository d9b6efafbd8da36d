package com.sellenex.yunchart.logoin;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.sellenex.util.SharedPreUtils;
import com.zenrimex.cloud.room.helper.JCRoom;

/**
 * Logs the user out: the login prefs (those the login reply stored) are emptied, and the chat and
 * video-call clients log out, so the next start falls back to the login.
 */
public class LogoutHelper {
    private static final String[] LOGIN_KEYS = {"coupon_nums", "balance", "meilin_code", "member_id", "avatar",
            "my_qrcode", "nick_name", "true_name", "sex", "birthday", "integral", "idcard", "qq", "signature",
            "family_role", "owner_type", "mobile_phone", "phone_is_verify", "email", "email_is_verify",
            "is_receive_notice", "session_key", "chat_account", "chat_pwd", "is_true_name"};

    public static void logout(Context context) {
        for (String key : LOGIN_KEYS) {
            SharedPreUtils.putString(key, "", context);
        }
        EMClient.getInstance().logout(true, null);
        JCRoom.Companion.get().getClient().logout();
    }
}
