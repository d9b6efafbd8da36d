/*
 * Logs the current user into the Hyphenate chat client and into the JCRoom call client. init must
 * first store a Context, or both login methods throw IllegalStateException. The no-argument
 * loginCallPhone reads the stored chat credentials; if they are present it connects Hyphenate when
 * needed and asks JCRoom to log in, otherwise it logs out and sends the user to the registration
 * screen. The two-argument overload logs the JCRoom client in with the given credentials and
 * reports the result as a boolean.
 */
package com.sellenex.yunchart.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zenrimex.cloud.room.helper.JCRoom;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.logoin.LogoutHelper;

public class JUFENGUtils {
    /**
     * Read by isLogin and by the two-argument loginCallPhone, where true ends the method with
     * success before any login call.
     */
    private boolean mLogin;
    private Context mContext;
    /**
     * The stored context is used for preferences, logout and starting activities, so it should be
     * an application context that outlives screens.
     */
    public void init(Context application) {
        mContext = application;
        JCRoom.Companion.get();
    }

    public static JUFENGUtils getInstance() {
        return Holder.JUFENGUtils;
    }

    private static class Holder {
        static final JUFENGUtils JUFENGUtils = new JUFENGUtils();
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void loginCallPhone() {
        if (mContext == null) {
            throw new IllegalStateException("未初始化sdk");
        }
        String chat_account = SharedPreUtils.getString("chat_account", mContext);
        String chat_pwd = SharedPreUtils.getString("chat_pwd", mContext);
        Log.d("IMLOG", "环信账户=" + chat_account);
        if(!TextUtils.isEmpty(chat_account) && !TextUtils.isEmpty(chat_pwd)){

            // Hyphenate login runs only while disconnected and is asynchronous. Its result is only
            // logged, and the JCRoom step below does not wait for it.
            if (!EMClient.getInstance().isConnected()) {
                EMClient.getInstance().login(chat_account, chat_pwd, new EMCallBack() {//回调

                    @Override
                    public void onSuccess() {
                        Log.d("IMLOG", "onSuccess: 登录成功");
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        Log.d("IMLOG", "onSuccess: 登录失败=" + message + "---code=" + code);
                    }
                });
            }
            // With no JCRoom client there is nothing to log into, so only the Hyphenate attempt
            // above takes effect.
            if (JCRoom.Companion.get().getClient() == null) {
                return;
            }
            // 状态 3、2 时不再重复登录
            if (JCRoom.Companion.get().getClient().getState() != 3 && JCRoom.Companion.get().getClient().getState() != 2) {
                if(!TextUtils.isEmpty(chat_account) && !TextUtils.isEmpty(chat_pwd)){
                    JCRoom.Companion.get().tryLogin();
                }
            }
        }else{
            // Missing credentials end the session: logout first, then a registration screen in a
            // fresh task.
            LogoutHelper.logout(mContext);
            Intent intent = new Intent();
            intent.setClass(mContext, RegistActivity.class);
            // NEW_TASK is required to start an activity from a non-Activity context; CLEAR_TASK
            // removes the existing back stack so the registration screen stands alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ToastUtil.show("消息账户不存在");
            mContext.startActivity(intent);
        }


    }
    /**
     * Returns false when there is no client or when either credential is empty. Returns true when
     * the client state is 2 or 3 or mLogin is set, and otherwise returns the client's login
     * result. For example, state 1, mLogin false, account "a" and pwd "" return false without
     * attempting a login.
     */
    public boolean loginCallPhone(String account, String pwd) {
        if (mContext == null) {
            throw new IllegalStateException("未初始化sdk");
        }
        if (JCRoom.Companion.get().getClient() == null) {
            return false;
        }
        // 状态 3、2 时不再重复登录
        if (JCRoom.Companion.get().getClient().getState() != 3 && JCRoom.Companion.get().getClient().getState() != 2) {
            if(mLogin) {
                return true;
            }
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                return false;
            }
            return JCRoom.Companion.get().getClient().login(account, pwd, null, null);
        }
        return true;
    }
}
