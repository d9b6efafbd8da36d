/*
 * Runs an access-control call screen. It sends a call notice to a target account through
 * CallDoorUtils and waits for reply events on EventBus. It then joins a JCRoom media channel and
 * shows one remote video participant. onCreate registers with EventBus and the shared JCRoom
 * listener list, and onDestroy undoes both. A CALLCAMERASUC event supplies the room id for
 * joinRoom, and onJoin then either sets up audio and the video view or ends the screen. Most exits
 * go through onBack, which sends a reject notice unless a join has succeeded; OPEN and HEAT
 * channel messages update the door and temperature labels.
 */
package com.sellenex.zhineng.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaChannelQueryInfo;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.room.helper.JCRoom;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.helper.CallInterface;
import com.sellenex.yunchart.modle.CallDoorBean;
import com.sellenex.yunchart.ui.RongPushClient;
import com.sellenex.yunchart.ui.RoomItem;
import com.sellenex.yunchart.utils.CallDoorUtils;
import com.sellenex.yunchart.utils.SealAppContext;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraCallActivity extends Activity implements View.OnClickListener, CallInterface {

    private TextView mState;
    private TextView mHeatTv;
    private static final String TAG = "MainActivity";
    private String mTargetId;
    private String mName;
    private TextView mWeiZhi;
    private FrameLayout flPartp;
    private QMUIRadiusImageView mIvNetStatus;
    private View ivMute;
    private View ivUnMute;
    private View ivSpeaker;
    private View ivUnSpeaker;

    /**
     * Room to join. It is filled from a CALLCAMERASUC event's content and read by joinRoom, and it
     * stays empty until that event arrives.
     */
    private String mRoomId = "";
    private boolean mOpenMic = true;
    private boolean mOpenSpeaker = true;

    private Handler mHandler = new Handler();
    private static final int REQUESTCODE = 100;
    private String TAGmCall = "CALL";
    private View mLoad;
    /**
     * Set true once onJoin reports success. While it is false, onBack sends a reject notice to the
     * target.
     */
    private boolean mInitTO = false;
    /**
     * Remote video views built by layoutItemUI; that method adds at most one entry.
     */
    private List<RoomItem> mRoomItems = new ArrayList<>();
    private TextView mCallState;
    /**
     * Text that reject shows in a toast on success. The busy and hung-up events overwrite the
     * default wording.
     */
    private String state = "主动挂断";
    private DialogPermission dialogPermission;
    private AlertDialog mAlertDialog;
    private View mJoin1;
    private View mViewById;
    private View mViewById1;
    private View mJoin0;
    /**
     * Kept from wakeUpAndUnlock so onDestroy can re-enable the keyguard it disabled.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock;


    /**
     * Starts the screen with room_id, name and targetId extras. FLAG_ACTIVITY_NEW_TASK lets
     * callers pass a non-Activity context, such as an application context.
     */
    public synchronized static void intentToCameraCallActivity(Context context, String room_id, String name, String targetId) {
        Intent intent = new Intent(context, CameraCallActivity.class);
        intent.putExtra("room_id", room_id);
        intent.putExtra("name", name);
        intent.putExtra("targetId", targetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Sets the shared in-call flag again when a running instance receives another launch
        // intent, since onDestroy clears it.
        SealAppContext.getInstance().setInCall(true);
        String roomId1 = getIntent().getStringExtra("room_id");
        //去掉/
        roomId1 = roomId1.replace("/", "");
        super.onNewIntent(intent);
    }

    /**
     * Leaves the shared channel only when one exists and getState() returns 1 or 2; any other
     * state is left untouched. This lets callers use quit whether or not a join happened.
     */
    private void quit() {
        if (JCRoom.Companion.get().getMediaChannel() != null) {
            if (JCRoom.Companion.get().getMediaChannel().getState() == 2 || JCRoom.Companion.get().getMediaChannel().getState() == 1) {
                JCRoom.Companion.get().getMediaChannel().leave();
            }
        }
    }

    /**
     * Handles CallDoorBean events on the main thread at priority 1, branching on the close code.
     * BUSY and HANGUP set state and call finish directly, skipping onBack. SUC stores the content
     * as the room id and joins it, and any other code is ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCallChage(CallDoorBean fragemtBean) {
        Log.d("hujiao", "onReceived:=" + fragemtBean.getClose());
        if (fragemtBean != null && fragemtBean.getClose().equals("CALLCAMERABUSY")) {
            state = "门禁占线中";
            Toast.makeText(this, "门禁占线中", Toast.LENGTH_SHORT).show();
            quit();
            finish();
        } else if (fragemtBean != null && fragemtBean.getClose().equals("CALLCAMERASUC")) {
            mRoomId = fragemtBean.getContent();
            joinRoom();
        } else if (fragemtBean != null && fragemtBean.getClose().equals("CALLCAMERAHANGUP")) {
            state = "访客已挂断";
            quit();
            finish();
        }

    }

    @Override
    protected void onResume() {
        //清除所有通知的方法
        RongPushClient.clearAllPushNotifications(this);
        CallDoorUtils.getInstance().cancelPushMessage();

        super.onResume();

    }

    /**
     * Called from onJoin once a participant with video is present. It swaps the join0 layout for
     * join1, uploads microphone audio without video, and plays output through the speaker. The
     * item views are built in a Runnable queued on flPartp, so they run after this method returns.
     */
    private void initSuc() {
        mJoin1.setVisibility(View.VISIBLE);
        mJoin0.setVisibility(View.GONE);

        JCRoom.Companion.get().getMediaChannel().enableUploadAudioStream(true);
        JCRoom.Companion.get().getMediaChannel().enableUploadVideoStream(false);
        JCRoom.Companion.get().getMediaChannel().enableAudioOutput(true);
        JCRoom.Companion.get().getMediaDevice().enableSpeaker(true);

        //清除所有通知的方法
        RongPushClient.clearAllPushNotifications(this);
        CallDoorUtils.getInstance().cancelPushMessage();
        flPartp.post(new Runnable() {
            @Override
            public void run() {
                layoutItemUI();
                refreshItemUI();
            }
        });
    }

    /**
     * Rebuilds mRoomItems from the channel's participants, adding a RoomItem for the first
     * participant that is not this device and has video. The break means at most one view is added
     * to flPartp.
     */
    private void layoutItemUI() {
        mRoomItems.clear();

        for (JCMediaChannelParticipant partp : JCRoom.Companion.get().getMediaChannel().getParticipants()) {
            if (!partp.isSelf() && partp.isVideo()) {
                RoomItem item = new RoomItem(this);
                item.setPartp(partp);
                mRoomItems.add(item);
                flPartp.addView(item.getConstraintLayout());
                break;
            }
        }
    }

    /**
     * Calls deal() on each item; layoutItemUI must run first, otherwise the list is empty and
     * nothing happens.
     */
    private void refreshItemUI() {
        for (RoomItem item : mRoomItems) {
            item.deal();
        }
    }

    /**
     * Leaves the channel unconditionally, unlike quit, then takes the common exit path.
     */
    public void onLeave(View view) {
        JCRoom.Companion.get().getMediaChannel().leave();
        onBack();
    }

    /**
     * The tapped view decides the action. Tapping ivMute turns audio upload on and shows ivUnMute;
     * tapping any other view turns it off and shows ivMute, so one icon of the pair is visible
     * after each tap.
     */
    public void onMute(View view) {
        if (view == ivMute) {
            JCRoom.Companion.get().getMediaChannel().enableUploadAudioStream(true);
            ivMute.setVisibility(View.INVISIBLE);
            ivUnMute.setVisibility(View.VISIBLE);
        } else {
            JCRoom.Companion.get().getMediaChannel().enableUploadAudioStream(false);
            ivMute.setVisibility(View.VISIBLE);
            ivUnMute.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern as onMute: tapping ivSpeaker turns the speaker off and shows ivUnSpeaker, and
     * any other view turns it back on.
     */
    public void onSpeaker(View view) {
        if (view == ivSpeaker) {
            JCRoom.Companion.get().getMediaDevice().enableSpeaker(false);
            ivSpeaker.setVisibility(View.INVISIBLE);
            ivUnSpeaker.setVisibility(View.VISIBLE);
        } else {
            JCRoom.Companion.get().getMediaDevice().enableSpeaker(true);
            ivSpeaker.setVisibility(View.VISIBLE);
            ivUnSpeaker.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SealAppContext.getInstance().setInCall(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Lets the call screen turn the display on and appear above the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.camera_activity_layout);
        // Registered before receive() sends the call notice, so reply events posted afterward
        // reach onCallChage.
        EventBus.getDefault().register(this);

        initView();
        // Adds this activity to the JCRoom list of CallInterface listeners; onDestroy removes it.
        JCRoom.Companion.get().getCallints().add(this);
        mTargetId = getIntent().getStringExtra("targetId");
        mName = getIntent().getStringExtra("name");
        // With no target there is nobody to notify, so the screen closes before asking for any
        // permission.
        if (TextUtils.isEmpty(mTargetId)) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(mName)) {
            mWeiZhi.setText(mName);
        }
        // The permission result is not awaited: the notice is still sent, and the answer button
        // checks again.
        checkSelfPermission();

        if (!TextUtils.isEmpty(mTargetId)) {

            receive();
        } else {
            onBack();
        }
    }

    /**
     * Returns whether RECORD_AUDIO is held right now; below Android 6.0 it counts as granted. When
     * it is missing, this starts a request with code 100 but still returns false, so callers act
     * only on true.
     */
    private boolean checkSelfPermission() {

        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUESTCODE);
        }
        return granted;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                final String permission = permissions[i];
                boolean showRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                final int REQUESTCODE = 100;
                // A permission name containing CAMERA gets the camera label; anything else,
                // including RECORD_AUDIO, gets the microphone label.
                String regtest = permission.contains("CAMERA") ? "相机" : "麦克风";
                if (showRequest) {
                    //允许弹窗
                    mAlertDialog = new AlertDialog.Builder(this).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(CameraCallActivity.this,
                                    new String[]{permission}, REQUESTCODE);
                        }
                    }).setTitle("温馨提示").setMessage("请授予" + regtest + "权限,用于音视频通话").create();
                    mAlertDialog.show();
                } else {
                    //是否勾选不在提示
                    mAlertDialog = new AlertDialog.Builder(this).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // API 9 and later use the application details action with a package:
                            // URI. Older releases open the settings app's InstalledAppDetails
                            // screen by class name.
                            if (Build.VERSION.SDK_INT >= 9) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);

                        }
                    }).setTitle("温馨提示").setMessage("请授予" + regtest + "权限,用于音视频通话").create();
                    mAlertDialog.show();
                }
            }
        }
    }

    /**
     * Delegates to the shared CallDoorUtils instance. It runs on the answer, join, exit and
     * destroy paths, so it may be called several times per call.
     */
    public void stopRing() {
        CallDoorUtils.getInstance().stopRing();
    }

    /**
     * Disables the keyguard through a KeyguardLock stored in mKeyguardLock, then wakes the screen
     * if it is off.
     */
    public void wakeUpAndUnlock(Context context) {
        //获取键盘锁管理器
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        mKeyguardLock = km.newKeyguardLock("unLock");
        //解锁
        mKeyguardLock.disableKeyguard();
        //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值
        // 最后是LogCat里用的Tag
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            // The wake lock is acquired and released at once only to trigger
            // ACQUIRE_CAUSES_WAKEUP. This runs only when isScreenOn() reports false.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
            wl.acquire();
            wl.release();
        }
    }


    /**
     * Sends a CALLCAMERA notice to mTargetId with this user's stored chat account and nickname.
     * The callback only updates the status label; the actual reply arrives later as a CallDoorBean
     * event. On error the failure text stays for 2000 ms before onBack closes the screen.
     */
    private void receive() {
        wakeUpAndUnlock(this);
        CallDoorUtils.callAnyOne("CALLCAMERA", SharedPreUtils.getString("chat_account", this),
                mTargetId, SharedPreUtils.getString("nick_name", CameraCallActivity.this), "", "", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        mCallState.setText("通知成功,等待连接中");
                    }

                    @Override
                    public void onError(int i, String s) {
                        mCallState.setText("通知失败,请重试");
                        mCallState.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBack();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
    }

    private void initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        // flPartp and the status and control icons come from the com.meilin.cpprh.R resource
        // class, the rest from this app's R.
        flPartp = findViewById(com.meilin.cpprh.R.id.flPartp);
        mWeiZhi = findViewById(R.id.name);
        mState = findViewById(R.id.tv_call_state);
        mHeatTv = findViewById(R.id.people_heat);
        mJoin1 = findViewById(R.id.join1);
        mJoin0 = findViewById(R.id.join0);
        mLoad = findViewById(R.id.vJoining);
        mViewById = findViewById(R.id.btn_answer_call);
        mViewById.setOnClickListener(this);
        mViewById1 = findViewById(R.id.btn_refuse_call);
        mViewById1.setOnClickListener(this);
        mIvNetStatus = findViewById(com.meilin.cpprh.R.id.ivNetStatus);
        ivMute = findViewById(com.meilin.cpprh.R.id.ivMute);
        ivUnMute = findViewById(com.meilin.cpprh.R.id.ivUnMute);
        ivSpeaker = findViewById(com.meilin.cpprh.R.id.ivSpeaker);
        ivUnSpeaker = findViewById(com.meilin.cpprh.R.id.ivUnSpeaker);
        mCallState = findViewById(R.id.state);
        // Must follow the mIvNetStatus lookup, since updateNetStatus writes to it. It also reads
        // the JCRoom media channel, so that channel has to exist before this screen opens.
        initNetStatus();
    }

    /**
     * Sets the signal icon from this device's own participant entry; with no self entry, the icon
     * keeps its layout default.
     */
    private void initNetStatus() {
        for (JCMediaChannelParticipant partp : JCRoom.Companion.get().getMediaChannel().getParticipants()) {
            if (partp.isSelf()) {
                updateNetStatus(partp.getNetStatus());
            }
        }
    }

    /**
     * Maps status 1 to 5 onto ic_meeting_volume1 to ic_meeting_volume5. Any other value, such as 0
     * or 6, leaves the current background unchanged.
     */
    private void updateNetStatus(int status) {
        switch (status) {
            case 1:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume1);
                break;
            case 2:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume2);
                break;
            case 3:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume3);
                break;
            case 4:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume4);
                break;
            case 5:
                mIvNetStatus.setBackgroundResource(R.drawable.ic_meeting_volume5);
                break;
        }
    }

    /**
     * Stops the ring and asks the channel to join mRoomId. A true return switches the screen to
     * its loading state and hides both the answer and refuse buttons. The outcome of the join
     * arrives later through onJoin; on false, nothing on screen changes.
     */
    private void joinRoom() {
        stopRing();
        Log.d(TAG, "joinRoom: =" + mRoomId);
        if (JCRoom.Companion.get().getMediaChannel().join(mRoomId, null)) {
            Log.d(TAG, "joinRoom:Succ");
            mLoad.setVisibility(View.VISIBLE);
            mViewById1.setVisibility(View.GONE);
            mViewById.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the setup from onCreate and wakeUpAndUnlock: listener removal, audio mode back to
        // MODE_NORMAL, in-call flag cleared, ring stopped, keyguard re-enabled and EventBus
        // unregistered.
        JCRoom.Companion.get().getCallints().remove(this);

        Log.d("shantui", "onDestroy: 执行了");
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        SealAppContext.getInstance().setInCall(false);
        stopRing();
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        // Answering needs the microphone. If it is missing, the tap only starts the permission
        // request, and the user has to tap again after granting it.
        switch (view.getId()) {
            case R.id.btn_answer_call:
                if (checkSelfPermission()) {
                    //接听
                    answer();
                    // Joins whatever mRoomId holds; before a CALLCAMERASUC event, that is still
                    // the empty initial value.
                    joinRoom();
                    stopRing();
                }
                break;

            case R.id.btn_refuse_call:
                onBack();
                break;
        }
    }

    /**
     * Sends a CALLCAMERAREJECT notice to the target and shows state in a toast on success; errors
     * are ignored.
     */
    private void reject() {
        CallDoorUtils.callAnyOne("CALLCAMERAREJECT", "拒绝开门", mTargetId, SharedPreUtils.getString("nick_name", CameraCallActivity.this), "", "", new EMCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(CameraCallActivity.this, state,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Sends an ANSWER notice with no callback, so its outcome is never observed here.
     */
    private void answer() {
        CallDoorUtils.callAnyOne("ANSWER", "接听", mTargetId, SharedPreUtils.getString("nick_name", CameraCallActivity.this), "", "", null);

    }


    /**
     * Common exit path. It resets the items, then sends a reject notice only while mInitTO is
     * false, that is, before any successful onJoin. Leaving an established call therefore sends no
     * reject.
     */
    public void onBack() {
        Log.d("hujiao", "onBack: 执行了");
        for (int i = 0; i < mRoomItems.size(); i++) {
            mRoomItems.get(i).reset();
        }
        if (!mInitTO) {
            reject();
        }
        stopRing();
        finish();
    }


    /**
     * On success, the call continues only if some participant has video; self is not excluded
     * here, unlike layoutItemUI. Otherwise it toasts that the visitor has closed the call, leaves
     * the channel and runs onBack. mInitTO is already true at that point, so no reject is sent. On
     * failure, mInitTO is reset and onBack sends a reject.
     */
    @Override
    public void onJoin(boolean success, int reason, String roomId) {
        if (success) {
            mInitTO = true;
            List<JCMediaChannelParticipant> participants = JCRoom.Companion.get().getMediaChannel().getParticipants();
            for (int i = 0; i < participants.size(); i++) {
                boolean video = participants.get(i).isVideo();
                if (video) {
                    initSuc();
                    return;
                }
            }
            ToastUtil.show("访客已关闭呼叫");
            quit();
            onBack();
        } else {
            mInitTO = false;
            onBack();
        }
    }

    /**
     * Left empty, so the system back key does not close the call. Leaving goes through the buttons
     * or the channel callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onLogin(boolean b, int i) {

    }

    @Override
    public void onLogout(int i) {

    }

    @Override
    public void onNetChange(int i, int i1) {

    }

    @Override
    public void onMediaChannelStateChange(int i, int i1) {

    }

    @Override
    public void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam propChangeParam) {

    }

    @Override
    public void onQuery(int i, boolean b, int i1, JCMediaChannelQueryInfo JCMediaChannelQueryInfo) {

    }

    @Override
    public void onParticipantJoin(JCMediaChannelParticipant JCMediaChannelParticipant) {

    }

    @Override
    public void onParticipantVolumeChange(JCMediaChannelParticipant JCMediaChannelParticipant) {

    }

    @Override
    public void onParticipantLeft(JCMediaChannelParticipant JCMediaChannelParticipant) {

    }

    @Override
    public void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam) {
        if (participant != null && participant.isSelf()) {
            // The icon follows only this device's participant, as at startup.
            updateNetStatus(participant.getNetStatus());
        }
    }

    @Override
    public void onInviteSipUserResult(int tid, boolean success, int reason) {

    }

    @Override
    public void onClientStateChange(int stateFrom, int stateTo) {

    }

    @Override
    public void onAudioOutputTypeChange(int audioOutputType) {

    }

    @Override
    public void onCameraUpdate() {
    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas videoCanvas) {

    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas videoCanvas) {

    }

    /**
     * Ignores messages once the activity is finishing. OPEN shows the message text followed by
     * 已授权开门. HEAT expects a value, then @, then a verdict. For example, 36.5@正常 splits into [36.5,
     * 正常] and gives green text ending 36.5℃. A verdict without 正常 gives red text, and a message
     * with no @ gives one part and is ignored.
     */
    @Override
    public void onMessageReceive(String type, String message, String extra) {
        Log.d(TAG, "onMessageReceive: type=" + type + " content=" + message);
        if (isFinishing()) {
            return;
        }

        Log.d(TAG, "onMessageReceive: type=" + type + " content2=" + message);
        if (type.equals("OPEN")) {
            mState.setText(message + "已授权开门");
        } else if (type.equals("HEAT")) {
            if (!TextUtils.isEmpty(message)) {
                String[] split = message.split("@");
                if (split != null && split.length > 1) {
                    if (split[1].contains("正常")) {
                        mHeatTv.setText("访客体温正常" + split[0] + "℃");
                        mHeatTv.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        mHeatTv.setText("访客体温异常" + split[0] + "℃");
                        mHeatTv.setTextColor(getResources().getColor(R.color.red));

                    }
                }
            }
        }
    }

    /**
     * Sends an OPEN message carrying this user's nickname over the channel; onMessageReceive
     * handles the same type.
     */
    public void open(View view) {
        JCRoom.Companion.get().getMediaChannel().sendMessage("OPEN", SharedPreUtils.getString("nick_name", this), null);

    }

    /**
     * Leaving the channel for any reason closes the screen through onBack.
     */
    @Override
    public void onLeave(int reason, String roomId) {
        onBack();
    }

    /**
     * A stop report closes the screen through onBack whether or not it succeeded.
     */
    @Override
    public void onStop(boolean success, int reason) {
        onBack();
    }
}
