package com.sellenex.yunchart.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.sellenex.yunchart.modle.CallDoorBean;
import com.sellenex.yunchart.ui.RoomActivity;
import com.sellenex.yunchart.utils.CallDoorUtils;
import com.sellenex.yunchart.utils.SealAppContext;
import com.zenrimex.cloud.room.helper.JCRoom;

import org.greenrobot.eventbus.EventBus;

/**
 * The door-call push (the Rong push's broadcasts, registered in the manifest).
 * - io.rong.push.intent.MESSAGE_ARRIVED, extra message = a CallDoorBean as JSON (close = the
 *   signal type of CallDoorUtils, content = the call room): posted sticky on EventBus for the call
 *   screens; a door station's CALL rings and shows the "有客来访" notification, HANGUP stops them.
 * - io.rong.push.intent.MESSAGE_CLICKED (that notification tapped): answers, joining the call
 *   room, and opens RoomActivity.
 */
public class CallDoorReceiver extends BroadcastReceiver {
    public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (MESSAGE_ARRIVED.equals(intent.getAction())) {
            CallDoorBean bean = new Gson().fromJson(intent.getStringExtra("message"), CallDoorBean.class);
            if (CallDoorUtils.CAll.equals(bean.getClose())) {
                SealAppContext.getInstance().setCallRoom(bean.getContent());
                CallDoorUtils.getInstance().onIncomingCallRinging(context);
                CallDoorUtils.getInstance().initPushMessage(context, "门口机呼叫,点击接听");
            } else if (CallDoorUtils.HANGUP.equals(bean.getClose())) {
                CallDoorUtils.getInstance().stopRing();
                CallDoorUtils.getInstance().cancelPushMessage();
            }
            EventBus.getDefault().postSticky(bean);
        } else if (MESSAGE_CLICKED.equals(intent.getAction())) {
            CallDoorUtils.getInstance().stopRing();
            if (JCRoom.Companion.get().getMediaChannel().join(SealAppContext.getInstance().getCallRoom(), null)) {
                context.startActivity(new Intent(context, RoomActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
