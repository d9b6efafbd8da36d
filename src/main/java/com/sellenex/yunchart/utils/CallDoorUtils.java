/*
 * Drives door and intercom calls: static methods send CallDoorMessage signals through the
 * Hyphenate chat client, and a singleton instance handles the local alert for an incoming call.
 * onIncomingCallRinging chooses vibration and/or a looping ringtone from the ringer mode,
 * initPushMessage posts a full-screen call notification, and stopRing and cancelPushMessage undo
 * them. The MediaPlayer, Vibrator and NotificationManager are created lazily and shared across
 * calls. stopRing releases the player and clears it to null, so the next ring builds a fresh one
 * through initMp.
 */
package com.sellenex.yunchart.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sellenex.meilin.R;
import com.sellenex.yunchart.message.CallDoorMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CallDoorUtils {
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;

    /**
     * The same id names the channel created on API 26+ and tags each notification posted on it.
     */
    private String NOTIFICATION_CHANNEL_ID = "com.sellenex";

    private NotificationManager mNotificationManager;
    /**
     * Fixed id, so each initPushMessage replaces the previous call notification and
     * cancelPushMessage removes it by the same id.
     */
    private int pushid = 100;


    /**
     * Holder idiom: the instance is created when Holder is first loaded, on the first getInstance
     * call, and the JVM's class initialization keeps that thread-safe.
     */
    public static CallDoorUtils getInstance() {
        return CallDoorUtils.Holder.mCallDoorUtils;
    }

    private static class Holder {
        static final CallDoorUtils mCallDoorUtils = new CallDoorUtils();
    }

    public static final String CAll = "CALL";
    public static final String HEAT = "HEAT";
    public static final String RECEIVE = "RECEIVE";
    public static final String REJECT = "REJECT";
    public static final String BUSY = "BUSY";
    public static final String CALL_CAMERA = "CALLCAMERA";
    public static final String CALL_CAMERA_BUSY = "CALLCAMERABUSY";
    public static final String CALL_CAMERA_REJECT = "CALLCAMERAREJECT";
    public static final String CALL_CAMERA_HANGUP = "CALLCAMERAHANGUP";
    public static final String CALL_CAMERA_SUC = "CALLCAMERASUC";
    public static final String CALL_CAMERA_TIMEOUT = "CALLCAMERATIMEOUT";
    public static final String HANGUP = "HANGUP";
    public static final String OPEN = "OPEN";
    public static final String ANSWER = "ANSWER";

    /**
     * Sends a message built from type, name and roomName to userName. pushName and first are not
     * put into the message here; callAnyOneHaveVoIP is the variant that carries them.
     */
    public static void callAnyOne(String type, String roomName, String userName, String name, final String pushName,
                                  final String first, final EMCallBack callBack) {
        EMMessage message = CallDoorMessage.obtain(type, name, roomName).getEMMessage();
        message.setTo(userName);
        // Without a callback the outcome of the send is not reported to the caller.
        if (callBack != null) {
            message.setMessageStatusCallback(callBack);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public static void callAnyOneHaveVoIP(String type, String roomName, String userName, String name, final String
            pushName, final String first, final EMCallBack callBack) {
        EMMessage message = CallDoorMessage.obtain(type, name, roomName).getEMMessage();
        message.setTo(userName);
        // Hyphenate push attributes: the force flag asks for a push notification, and em_apns_ext
        // carries the push title and body.
        message.setAttribute("em_force_notification", true);
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("em_push_name", pushName);//推送消息title
            extObj.put("em_push_content", first);  //推送的消息内容
        } catch (JSONException e) {
        }
        message.setAttribute("em_apns_ext", extObj);
        if (callBack != null) {
            message.setMessageStatusCallback(callBack);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Normal mode rings, and also vibrates if the system vibrate-when-ringing setting is on;
     * vibrate mode only vibrates; silent mode does nothing. Other modes fall through with no
     * alert.
     */
    public void onIncomingCallRinging(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 根据情景模式的不同进行处理
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                if (isVibrateWhenRinging(context)) {
                    startVibrator(context);
                }
                startRing(context);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                startVibrator(context);
                break;
        }
    }

    /**
     * Each manufacturer keeps the vibrate-when-ringing switch under a different settings key. A
     * missing setting reads as 0, which gives false. Matching is an exact, case-sensitive
     * comparison on Build.MANUFACTURER.
     */
    private boolean isVibrateWhenRinging(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // 小米手机和锤子手机的处理
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            if (Settings.System.getInt(resolver, "vibrate_in_normal", 0) == 1) {
                return true;
            }
        } else if (Build.MANUFACTURER.equals("smartisan")) {
            if (Settings.Global.getInt(resolver, "telephony_vibration_enabled", 0) == 1) {
                return true;
            }
        } else {
            if (Settings.System.getInt(resolver, "vibrate_when_ringing", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启震动效果
     *
     * @param context
     */
    private void startVibrator(Context context) {
        // The first call fetches the system Vibrator; later calls cancel any running pattern
        // before starting again, so patterns are not layered.
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            mVibrator.cancel();
        }
        // 开启震动,第一个参数的数组代表等待X毫秒后开启震动，开启震动Y毫秒，再等待Z毫秒再开启震动…
        mVibrator.vibrate(new long[]{500, 1000}, 0);
    }


    /**
     * 开启响铃效果
     *
     * @param context
     */
    private void startRing(Context context) {
        // 默认铃声
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        try {
            // initMp reuses an existing player. If stopRing was not called since the last ring,
            // setDataSource on that player throws IllegalStateException, which is caught below,
            // and the sound already playing continues.
            initMp();
            //这里的setSpeakerphoneOn为true时会强制使用扬声器播放
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                manager.setMode(AudioManager.MODE_RINGTONE);
                manager.setSpeakerphoneOn(true);
            }
            try {
                mMediaPlayer.setDataSource(context, ringtoneUri);
                // prepareAsync returns at once; playback begins only in the onPrepared listener
                // installed by initMp.
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the default ringtone cannot be opened, the player retries with the URI from
            // getValidRingtoneUri.
            try {
                Uri systemDefultRingtoneUri = RingtoneManager.getValidRingtoneUri(context);
                mMediaPlayer.setDataSource(context, systemDefultRingtoneUri);
                mMediaPlayer.prepareAsync();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Creates the player only when none exists. Both branches route it through the ring stream, so
     * its volume follows the ring volume rather than the media volume.
     */
    private void initMp() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes att = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_RING).build();
                mMediaPlayer.setAudioAttributes(att);
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        try {
                            // Looping keeps the ringtone going until stopRing stops and releases
                            // the player.
                            mp.setLooping(true);
                            mp.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * The first call fetches the NotificationManager and, on API 26+, creates the
     * maximum-importance channel. Later calls skip both steps because the manager is already set.
     * Each call then builds and posts the call notification under pushid.
     */
    public void initPushMessage(Context context, String contentText) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                // 用户可以看到的通知渠道的名字.
                CharSequence name = "昌平保障房音视频通知(推荐高级)";
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                //最后在notificationmanager中创建该通知渠道
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentText(contentText);
        notification.setContentTitle("有客来访");
        notification.setAutoCancel(true);
        // Ongoing keeps the notification from being swiped away; auto-cancel still removes it when
        // it is tapped.
        notification.setOngoing(true);
        Intent fullScreenIntent = new Intent();
        fullScreenIntent.setAction("io.rong.push.intent.MESSAGE_CLICKED");
        fullScreenIntent.putExtra("message", contentText);
        fullScreenIntent.putExtra("isMulti", false);
        fullScreenIntent.setPackage(context.getPackageName());//显式意图
        // Request code 0 with the same action yields the same PendingIntent each time, and
        // FLAG_UPDATE_CURRENT replaces its "message" extra with the latest contentText.
        PendingIntent fullScreenPendingIntent = PendingIntent.getBroadcast(context, 0, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(fullScreenPendingIntent);
        if (Build.VERSION.SDK_INT >= 26) {
            notification.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The call category and full-screen intent with high priority let the system show the
            // call UI directly instead of a heads-up entry.
            notification.setCategory(NotificationCompat.CATEGORY_CALL).setFullScreenIntent(fullScreenPendingIntent,
                    true).setSmallIcon(R.drawable.logo);
        } else {
            notification.setSmallIcon(R.drawable.logo);
        }
        // Priority governs how the alert is shown below API 26; from 26 on, the channel importance
        // set above decides instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notification.setPriority(NotificationCompat.PRIORITY_MAX);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        mNotificationManager.notify(pushid, notification.build());
    }

    public void cancelPushMessage() {
        // Does nothing if initPushMessage has never run, because no manager exists yet.
        if (mNotificationManager != null)
            mNotificationManager.cancel(pushid);
    }

    /**
     * 停止响铃效果
     */
    public void stopRing() {
        // 停止响铃
        try {
            // stop is called only on a player that is playing, but release runs whenever a player
            // exists. Nulling the field makes the next startRing build a new player. Any exception
            // is caught and printed.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // 停止播放
                mMediaPlayer.stop();
            }
            // 取消震动
            if (mVibrator != null) {
                mVibrator.cancel();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (mVibrator != null) {
                mVibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
