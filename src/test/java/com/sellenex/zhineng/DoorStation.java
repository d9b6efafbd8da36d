/*
 * Plays the door's side in app tests: the constructor logs a door into the video SDK and joins a
 * room with video on, recording each call message it receives. push delivers a door-call push as
 * the broadcast the app gets, and logIn seeds a signed-in member. The constructor and push idle
 * the main looper before returning, so their callbacks and receivers have run when the test
 * checks.
 */
package com.sellenex.zhineng;

import android.content.Context;
import android.content.Intent;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.util.SharedPreUtils;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCClientCallback;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelCallback;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceCallback;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Test side of the door: a door station (or door camera) in the video SDK stand-in, and its push. */
public class DoorStation {
    /** "type:content" of each call message the station received. */
    public final List<String> messages = new ArrayList<>();
    public final JCMediaChannel channel;

    public DoorStation(Context ctx, String account, String room) {
        Object cb = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{JCClientCallback.class, JCMediaChannelCallback.class, JCMediaDeviceCallback.class},
                (p, m, a) -> {
                    if (m.getName().equals("onMessageReceive")) {
                        // Arguments 0 and 1 are stored as type and content, so an OPEN message
                        // carrying 张三 becomes "OPEN:张三", the form the tests look for.
                        messages.add(a[0] + ":" + a[1]);
                    }
                    return null;
                });
        JCClient client = JCClient.create(ctx, "door", (JCClientCallback) cb, null);
        client.login(account, "pw", null, null);
        ShadowLooper.idleMainLooper();
        channel = JCMediaChannel.create(client, JCMediaDevice.create(client, (JCMediaDeviceCallback) cb), (JCMediaChannelCallback) cb);
        channel.enableUploadVideoStream(true);
        channel.join(room, null);
        ShadowLooper.idleMainLooper();
    }

    /** The door-call push as it reaches the app. */
    public static void push(Context ctx, String close, String content) {
        // The broadcast goes only to the app's own package, and the JSON is built by
        // concatenation, so close and content must hold no quotes or backslashes; push(ctx,
        // "CALLCAMERASUC", "room-701") sends {"close":"CALLCAMERASUC","content":"room-701"}.
        ctx.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").setPackage(ctx.getPackageName())
                .putExtra("message", "{\"close\":\"" + close + "\",\"content\":\"" + content + "\"}"));
        ShadowLooper.idleMainLooper();
    }

    /** A member of the seed (1 张三 or 2 李四) logged in with a chat account, in a verified community. */
    public static void logIn(Context ctx, String member, String communityId, String showSmartLock) throws Exception {
        // member decides the rest: "1" gives nick 张三 and room 101, any other value 李四 and room
        // 301; session key, chat account and chat password are sk-, ml_ and cp- followed by
        // member.
        SharedPreUtils.putString("member_id", member, ctx);
        SharedPreUtils.putString("session_key", "sk-" + member, ctx);
        SharedPreUtils.putString("nick_name", "1".equals(member) ? "张三" : "李四", ctx);
        SharedPreUtils.putString("chat_account", "ml_" + member, ctx);
        SharedPreUtils.putString("chat_pwd", "cp-" + member, ctx);
        Community c = new Community();
        c.setCommunity_id(communityId);
        c.setCity_id("320100");
        c.setRoom_id("1".equals(member) ? "101" : "301");
        c.setIs_real("Y");
        c.setShow_smart_lock(showSmartLock);
        CommunitDao.getInstance(ctx).add(c);
    }
}
