/*
 * Hosts the app's main screen: a bottom bar of five entries, four of which swap fragments inside
 * one container by hiding the others and showing or lazily adding the chosen one, while the third
 * launches a door or info-entry screen based on the first stored community record. The shared
 * handler is the hub for asynchronous results: the save-token reply stores the token and triggers
 * the friends-list request, whose reply upserts ChatUser rows, and it also carries shake signals
 * and APK download progress. onResume re-arms the shake sensor, posts a sticky red-dot event,
 * marks the current chat account as "ME" and requests a fresh save token. MessageReceiver turns
 * push broadcasts into update prompts or a dialog that routes by the message type, and onCreate
 * must run registerMessageReceiver before any of these paths reach mDialogexit.
 */
package com.sellenex.meilin;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.modificator.waterwave_progress.WaterWaveProgress;

import com.baidu.location.LocationClient;
import com.sellenex.bean.ChageFragemtBean;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.fragment.Fragment1;
import com.sellenex.fragment.Fragment4;
import com.sellenex.fragment.NotificationFragment;
import com.sellenex.fragment.ServiceFragment;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.loginactivity.LoginActivity;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.receiver.CreatIconReciver;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.service.DownAPKService;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;
import com.sellenex.yunchart.utils.JUFENGUtils;
import com.sellenex.zhineng.activity.LLKActivity;
import com.sellenex.zhineng.activity.LuruActivity;
import com.terence.net.download.DownFileDao;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * 首页
 ***************************
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener,
        MyMessageReceiver.OnMessage, Socrol, Fragment1.ChageCom {
    public static final String KEY_EXTRAS = "extras";
    /**
     * Extra key that MessageReceiver reads the push text from; the value "finish" closes this
     * screen instead of showing anything.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    /**
     * Action that MessageReceiver filters for; registerMessageReceiver adds it to the filter next
     * to "linlinqunxiaoshi".
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private static final String TAG = "";
    /**
     * Set to this activity in onCreate; MessageReceiver passes it to DialogOneTitle as the
     * dialog's owner.
     */
    public static Activity instance;
    /**
     * True from onResume until onPause.
     */
    public static boolean isForeground = false;
    /**
     * Set to true by DeathFragment whenever fragment1 exists and hides it, and back to false when
     * tab 1 is shown again.
     */
    public static boolean isSave = false;
    /**
     * Rotation in degrees applied to imageView2, built up step by step in onSocrol and reset to 0
     * in onCreate.
     */
    private int mA;
    private Context context;
    /**
     * mSuo is the third-tab icon (imageView3) that chage swaps and the shake listener moves;
     * mPoint is the unread dot toggled by onMessageEvent.
     */
    private ImageView imageView1, imageView2, imageView4, imageView5, mSuo, mPoint;
    /**
     * mTv_exit and mTv_queding are rebound by upDate to the buttons of the newest update dialog,
     * and the handler's failure branch relabels mTv_queding.
     */
    private TextView textView1, textView2, textView3, textView4, textView5, mTv_exit, mTv_queding, mXinXi;
    private FragmentManager fm;
    /**
     * Replaced by a new transaction on every selFragment call and committed at its end.
     */
    private FragmentTransaction ft;
    private Fragment1 fragment1;
    private Fragment4 fragment4;
    private NotificationFragment fragment2;
    private ServiceFragment mFragment5;
    /**
     * Created on the first routed push message, then reused with only its title replaced.
     */
    private DialogOneTitle oneTitle;
    AppcationHome Myapp;
    private CommunitDao Cdao;
    private ShakeListener mShakeListener;
    private SensorManager mSensorManager;
    /**
     * Blocks further shake triggers: set when the handler processes what 100 and cleared by what
     * 101, which is sent 1400 ms later.
     */
    private boolean isShack = false;
    private float mPy;
    /**
     * mPx and mPy are running translation offsets of mSuo in pixels, clamped in ShakeListener to
     * ±6 dp and ±4 dp.
     */
    private float mPx;
    /**
     * Loading dialog shown by reconnect.
     */
    private MyDialog mMyDialog;
    /**
     * Null until upDate first inflates the update layout, which is why the progress branch of the
     * handler checks it.
     */
    private WaterWaveProgress mProgress;
    private LinearLayout mNeiRong;
    private View mViewById;

    /**
     * 主页面使用的handler
     */
    Handler handler = new Handler() {

        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            // Reply to getSave_Token; on state "1" the token is stored and immediately used for
            // the friends-list request, whose reply comes back as what -157.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject object4 = object.getJSONObject("return_data");
                        String save_token = object4.getString("save_token");
                        SharedPreUtils.putString("save_token", save_token, HomeActivity.this);
                        getFriendList(save_token);
                        // Upgrade data is optional; is_force and update_content are saved before
                        // upDate runs because upDate reads them back from preferences rather than
                        // taking them as arguments.
                        JSONObject jsonObject = object.optJSONObject("upgrade_info");
                        if (jsonObject != null) {
                            String info = jsonObject.getString("info");
                            String url = jsonObject.getString("url");
                            String is_force = jsonObject.getString("is_force");
                            String update_content = jsonObject.getString("update_content");
                            SharedPreUtils.putString("is_force", is_force, context);
                            SharedPreUtils.putString("update_content", update_content, context);
                            // With no download running, the prompt is skipped when "yihou" equals
                            // the installed version name; "以后再说" stores that name, so a deferred
                            // version stays quiet until the installed version changes.
                            if (!Futil.isServiceRunning()) {
                                if (!SharedPreUtils.getString("yihou", "0", HomeActivity.this.context).equals(getVersion())) {
                                    upDate(mDialogexit, info, url);
                                }
                            } else {
                                // A download is already running: the existing dialog, which
                                // already shows its progress view, is shown again instead of being
                                // rebuilt.
                                if (mDialogexit != null) {
                                    mDialogexit.show();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 100) {
                // Sent by ShakeListener on a strong shake; the flag goes up first so later sensor
                // events do not trigger again until what 101 clears it.
                isShack = true;
                boolean aBoolean = SharedPreUtils.getBoolean("canJin", false, context);
                if (aBoolean) {
                    try {
                        // Only the first stored community is checked; its is_real must be "Y"
                        // before the door screen opens with the homeCan extra.
                        List<Community> list = Cdao.getCalls();
                        Community community = list.get(0);
                        String is_real = community.getIs_real();
                        if (is_real.equals("Y")) {
                            Intent intent = new Intent(context, LLKActivity.class);
                            intent.putExtra("homeCan", true);
                            startActivity(intent);
                        }
                    } catch (SQLException e) {
                    }
                }
            } else if (msg.what == 101) {
                // Arrives 1400 ms after what 100 and re-enables shake opening.
                isShack = false; // 已经可以摇一摇了
            } else if (msg.what == 999) {
                int b = msg.arg1;
                int a = msg.arg2;
                // Percentage of arg1 over arg2 computed in float and then truncated: arg1 512 and
                // arg2 2048 give 25.0, so 25 is applied to the water-wave view.
                float v = (float) b / (float) a * 100;
                int i = (int) v;
                if (mProgress != null) {
                    mProgress.setProgress(i);
                }
            } else if (msg.what == 998) {
                // Closes the update dialog if it is currently showing.
                if (mDialogexit.isShowing()) {
                    if (mDialogexit != null) {
                        mDialogexit.dismiss();
                    }
                }
            } else if (msg.what == DownAPKService.WHAT_FAILED) {
                // The prompt stays; 立即安装 tries the download again.
                ToastUtil.show("下载失败，请重试");
                // The confirm button chooses its branch by its text, so turning it back from
                // "后台下载" into "立即安装" makes the next tap start the download service again instead
                // of hiding the dialog.
                mTv_queding.setText("立即安装");
            } else if (msg.what == -157) { // 查询好友列表
                // Reply to getFriendList; each entry is matched to a local ChatUser by
                // chat_account.
                JSONObject object = (JSONObject) msg.obj;
                Log.d("this is jsonstr", object.toString());
                try {
                    String state = object.getString("state");
                    if (!TextUtils.isEmpty(state)) {
                        if (state.equals("1")) {
                            JSONArray returndata = object.optJSONArray("return_data");
                            for (int j = 0; j < returndata.length(); j++) {
                                JSONObject jsonObject = (JSONObject) returndata.get(j);
                                // 保存到本地数据库中吧
                                String chatAccount = jsonObject.optString("chat_account");
                                // An existing row (the first match) is refreshed in place; with no
                                // match a new row is added, so repeated replies do not create
                                // duplicate rows for the same account.
                                List<ChatUser> chatUserList = mChatUserDao.queryByChatAccount(chatAccount);
                                if (chatUserList != null && chatUserList.size() > 0) {
                                    // 存储当前的用户
                                    ChatUser chatUser = chatUserList.get(0);

                                    // 然后修改数据库中的消息吧
                                    chatUser.setAvatar(jsonObject.optString("avatar"));
                                    // Fields are read with optString, so a missing field becomes
                                    // an empty string rather than throwing; the type "F" marks the
                                    // row as a friend.
                                    chatUser.setChat_account(jsonObject.optString("chat_account"));
                                    chatUser.setFriend_id_type("F");
                                    chatUser.setIs_at(jsonObject.optString("is_at"));
                                    chatUser.setNick_name(jsonObject.optString("nick_name"));
                                    chatUser.setSex(jsonObject.optString("sex"));
                                    chatUser.setTrue_name(jsonObject.optString("true_name"));
                                    chatUser.setSignature(jsonObject.optString("signature"));

                                    mChatUserDao.update(chatUser);
                                } else {
                                    // 存储当前的用户
                                    ChatUser chatUser = new ChatUser();

                                    // 然后修改本地数据库中的消息吧
                                    chatUser.setAvatar(jsonObject.optString("avatar"));
                                    chatUser.setChat_account(jsonObject.optString("chat_account"));
                                    // Same field mapping as the update branch above, applied to a
                                    // fresh row.
                                    chatUser.setFriend_id_type("F");
                                    chatUser.setIs_at(jsonObject.optString("is_at"));
                                    chatUser.setNick_name(jsonObject.optString("nick_name"));
                                    chatUser.setSex(jsonObject.optString("sex"));
                                    chatUser.setTrue_name(jsonObject.optString("true_name"));
                                    chatUser.setSignature(jsonObject.optString("signature"));

                                    mChatUserDao.add(chatUser);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            // Called after every branch, including unmatched what values such as -59.
            super.handleMessage(msg);
        }
    };
    /**
     * Created once in registerMessageReceiver and reused as the update dialog; each upDate call
     * replaces its content view.
     */
    private Dialog mDialogexit;
    private MessageReceiver mMessageReceiver;
    /**
     * Backs both the friends-list upserts in the handler and the "ME" row sync in onResume.
     */
    private ChatUserDao mChatUserDao;
    private LocationClient client;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("", "onNewIntent: 执行了");
    }

    /**
     * Asks the launcher, through the legacy install-shortcut broadcast, for a home-screen icon
     * that opens LLKActivity with homeCan set; "duplicate" false asks the launcher not to add a
     * second copy.
     */
    public void createSystemSwitcherShortCut(Context context) {

        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.kuaijie);

        shortcutIntent.putExtra("duplicate", false);// 不允许重复创建

        // 点击快捷方式的响应事件
        Intent intent = new Intent(context, LLKActivity.class);
        intent.putExtra("homeCan", true);
        // The shortcut intent is started from the launcher, outside this app's task, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.switch_widget));

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        context.sendBroadcast(shortcutIntent);

    }

    @Override
    protected void onStart() {
        Log.d("", "onStart: 执行了");
        super.onStart();
    }

    /**
     * Shows the loading dialog and re-runs the call-phone login; the password argument takes no
     * part in it.
     */
    private void reconnect(String pwd) {
        mMyDialog.show();

        JUFENGUtils.getInstance().loginCallPhone();

    }

    /**
     * Acts only when the incoming intent carries a data URI; an empty stored chat_pwd is taken to
     * mean the user has signed out, so the login screen opens instead of reconnecting.
     */
    private void isPushMessage(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String pwd = SharedPreUtils.getString("chat_pwd", HomeActivity.this);

            if (TextUtils.isEmpty(pwd)) {
                // 已经退出了
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                reconnect(pwd);
            }
        } else {
            Log.d("", "isPushMessage: null");
        }
    }


    /**
     * Requests a pinned "open_the_door" shortcut; returns false only when the launcher cannot pin
     * shortcuts, and true when "isadd" is already set, a shortcut is already pinned, the pinned
     * list cannot be read, or a request was sent.
     */
    private boolean addShortCutCompact(Context context) {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            boolean aBoolean = SharedPreUtils.getBoolean("isadd", context);
            if (aBoolean) {
                return true;
            } else {
                // 通过ShortcutInfoCompat设置图标、操作响应等参数
                // 通过PendingIntent意图发起方式跳转
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // 获取到ShortcutManager
                    ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                    // 已有固定的快捷方式时不再添加
                    try {
                        // getPinnedShortcuts throws IllegalStateException while the user is
                        // locked; that case returns true without requesting a pin.
                        Iterator<ShortcutInfo> iterator = shortcutManager.getPinnedShortcuts().iterator();
                        if (iterator.hasNext()) {
                            iterator.next().getId().equals("open_the_door");
                            return true;
                        }
                    } catch (IllegalStateException e) {
                        return true; // 不添加快捷方式
                    }
                }

                // Shortcut intents must carry an action, hence the VIEW action set on the next
                // line.
                Intent pushIntent = new Intent(context, LLKActivity.class); // 给的意图只能是自己的app中
                pushIntent.setAction("android.intent.action.VIEW");

                // The id "open_the_door" identifies this shortcut to the launcher; the label and
                // icon are what the user sees.
                ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(context, "open_the_door")
                        .setIcon(IconCompat.createWithResource(context, R.drawable.kuaijie))
                        .setShortLabel("一键开门")
                        .setIntent(pushIntent)
                        .build();

                Intent intent = new Intent(context, CreatIconReciver.class);
                // When the user accepts the pin, the system fires this PendingIntent, which
                // broadcasts to CreatIconReciver; FLAG_CANCEL_CURRENT replaces any earlier pending
                // request.
                PendingIntent pendingIntent = PendingIntent
                        .getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
                ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, pendingIntent.getIntentSender());
                return true;
            }
        } else {
            return false;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the scroll-driven rotation from zero for each new instance.
        mA = 0;

        Log.d("", "onCreate: 执行了");

        // Registers this activity for MyMessageReceiver callbacks; onDestroy removes it again.
        MyMessageReceiver.setOnMessage(this);

        mMyDialog = DialogUtils.GetDialog(this);
        setContentView(R.layout.home_activity);
        StatusBarCompat.compat(this);
        // context and instance must be set before the DAOs, registerMessageReceiver and the
        // dialogs below, which all use context.
        context = HomeActivity.this;
        instance = HomeActivity.this;
        mSuo = (ImageView) findViewById(R.id.imageView3);


        //初始化传感器
        initSensor();

        // Both DAOs must exist before onResume, which calls chage and syncs the "ME" chat row, and
        // before the handler receives the friends list.
        Cdao = CommunitDao.getInstance(context);
        mChatUserDao = ChatUserDao.getInstance(context);


        initData();

        // 创建应用文件夹，并放入.nomedia
        File file = new File(Environment.getExternalStorageDirectory() + "/meilin/");
        if (!file.exists()) {
            file.mkdir();
        }

        // An empty .nomedia file tells the media scanner to skip this folder; opening and closing
        // the stream only ensures the file exists.
        File nomedia = new File(Environment.getExternalStorageDirectory() + "/meilin/.nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();

                FileOutputStream fileOutputStream = new FileOutputStream(nomedia);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(this, DialogActivity.class)); // storage denied: the prompt to open it
            }
        }

        // The fragment manager must be ready before selFragment runs below.
        fm = getSupportFragmentManager();
        Myapp = AppcationUtils.getInstance().getAppcationHome();
        // Starts JPush; onResume initializes it again when the connection is down.
        JPushInterface.init(getApplicationContext());
        // Also creates mDialogexit, which the handler and MessageReceiver pass to upDate, so this
        // has to run before the first save-token request in onResume.
        registerMessageReceiver();
        AppcationUtils.getInstance().getAppcationHome()
                .addFragmentActivity(this);

        // Binds the bar views that selFragment and onMessageEvent write to, so it must come before
        // both.
        init();
        setListener();
        Log.d("fragment5", "oncreat初始化了");
        // Shows the first tab on start.
        selFragment(R.id.linearlayout1);
        SharedPreUtils.putString("candown", "N", context);
        Log.d("home", "onCreate执行了candown---N");
        // Registering delivers any sticky RedDotBean or ChageFragemtBean at once, which is why the
        // views are bound before this line.
        EventBus.getDefault().register(this);

    }

    private void setListener() {

    }

    /**
     * Logs only for the "permission check error" action; no other action changes state.
     */
    private class BaiduMapReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                LogG.V("百度地图key有问题，请检查..");
            } else if (!s.equals("network error")) {
                s.equals("error_code");
            }
        }

    }

    /**
     * Empty hook called from onCreate after the DAOs are created.
     */
    protected void initData() {

    }

    public void initLocation() {

    }

    /**
     * Only creates the sensor manager and listener; onResume registers the listener and onPause
     * removes it.
     */
    private void initSensor() {
        //获取传感器对象
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //实例化定义的类
        mShakeListener = new  ShakeListener();
    }
    /**
     * Turns a scroll delta into a rotation step for imageView2: +1, +5 or +10 degrees for deltas
     * up to 10, up to 50 or above 50, and for upward deltas the angle first snaps to 0 when
     * positive, then steps down. Example: mA 30 with y -20 gives 0 and then -10; y 5 from 0 gives
     * 1; y 0 leaves it unchanged.
     */
    @Override
    public void onSocrol(int y) {
        if (y > 0 && y <= 10) {
            mA = mA + 1;
        }
        if (y > 10 && y <= 50) {
            mA = mA + 5;
        }
        if (y > 50) {
            mA = mA + 10;
        }
        if (y < 0 && mA > 0) {
            mA = 0;
        }

        if (y < 0 && y >= -10) {
            mA = mA - 1;
        }
        if (y < -10 && y >= -50) {
            mA = mA - 10;
        }
        if (y < -50) {
            mA = mA - 10;
        }
        imageView2.setRotation(mA);
    }

    @Override
    public void chage() {
        // Reads the first stored community; with a query error or an empty table the third tab
        // keeps its current icon and label.
        List<Community> list = null;
        try {
            list = Cdao.getCalls();
        } catch (SQLException e) {
        }
        if (list != null && list.size() > 0) {
            Community community = list.get(0);

            String show_smart_lock = community.getShow_smart_lock();
            // Anything other than exactly "Y" in show_smart_lock, including empty or null, shows
            // the door icon and "开门"; "Y" switches the tab to information entry.
            if (TextUtils.isEmpty(show_smart_lock) || !show_smart_lock.equals("Y")) {
                mSuo.setImageDrawable(getResources().getDrawable(R.drawable.meili_tab_n03));
                textView3.setText("开门");
            } else {

                mSuo.setImageDrawable(getResources().getDrawable(R.drawable.luru_hone));
                textView3.setText("信息录入");
            }
        }


    }

    /**
     * Sticky main-thread subscriber, so the last posted RedDotBean reaches it on registration as
     * well as on every later post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean dot) {
        String isRead = dot.getIsRead();
        boolean isChart = SharedPreUtils.getBoolean("isChart", true, context);
        int notificationNum = SharedPreUtils.getInt("notificationNum", context);
        // The dot is hidden only when isChart (default true) holds, the bean is marked read and
        // the stored count is zero or less; for example isRead "Y" with notificationNum 3 keeps
        // the dot visible.
        if (isChart && isRead.equals("Y") && notificationNum <=0) { // 是否没有提示
            mPoint.setVisibility(View.GONE);
        } else {
            mPoint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Any ChageFragemtBean switches to the second tab; as a sticky event that is not removed here,
     * the last one posted is delivered again whenever a new instance registers.
     */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageFragment(ChageFragemtBean bean) {
        selFragment(R.id.linearlayout2);
    }


    @Override
    public void Receiver(Context context, Intent intent) {
        // 自定义接受广播信息
        MESSAGE_RECEIVED_ACTION.equals(intent.getAction());

    }

    @Override
    public void Receiver() {

    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {


    }

    /**
     * Requests a save token for the stored member id (empty when none); the reply reaches the
     * handler as what -10000.
     */
    public void getSave_Token() {
        String member_id = SharedPreUtils.getString("member_id", "", this);
        Encrypt.GetSaveToken(member_id, handler, -10000);
    }

    /**
     * imageView3 is not bound here because onCreate already bound it as mSuo.
     */
    private void init() {
        mPoint = (ImageView) findViewById(R.id.imagePoint);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);

        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);

        // All five entries route through onClick to selFragment with the same id.
        findViewById(R.id.linearlayout1).setOnClickListener(this);
        findViewById(R.id.linearlayout2).setOnClickListener(this);
        findViewById(R.id.linearlayout3).setOnClickListener(this);
        findViewById(R.id.linearlayout4).setOnClickListener(this);
        findViewById(R.id.linearlayout5).setOnClickListener(this);

    }

    private long mTimeMillis;

    /**
     * Shortcut for switching to the second tab.
     */
    public void homes() {
        selFragment(R.id.linearlayout2);
    }

    /**
     * 选择加载界面
     *
     * @param num 被点击的底部栏id
     */
    @SuppressWarnings("deprecation")
    public void selFragment(int num) {
        // A new transaction per call; every step below is applied together by the commit at the
        // end.
        ft = fm.beginTransaction();

        // For the other tabs every existing fragment is hidden first, so exactly the chosen one is
        // visible afterwards.
        if (num != R.id.linearlayout3) { // 开门入口不隐藏当前界面
            DeathFragment(ft);
        }
        List<Community> list = null;
        switch (num) {
            case R.id.linearlayout1:
                // Fragments are created once and afterwards only shown, so their state survives
                // tab switches; the tags f1 to f5 name them in the manager.
                if (fragment1 == null) {
                    fragment1 = new Fragment1();
                    ft.add(R.id.framelayout, fragment1, "f1");
                } else {
                    ft.show(fragment1);
                    // "isEext" set to "Y" forces one refresh of an already created home fragment
                    // and is reset to "N"; a freshly added fragment needs no refresh.
                    String eext = SharedPreUtils.getString("isEext", "", context);
                    if (!TextUtils.isEmpty(eext)) {
                        if (eext.equals("Y")) {
                            fragment1.setRefresh();
                            SharedPreUtils.putString("isEext", "N", context);
                        }
                    }
                }
                // Undoes the flag DeathFragment just set, since the home fragment is visible
                // again.
                isSave = false;

                // Selected tabs get their highlighted drawable and the melin1 text colour; all
                // others get the plain drawable and text_content.
                imageView1.setImageResource(R.drawable.home_image5);
                imageView2.setImageResource(R.drawable.home_image2);
                imageView4.setImageResource(R.drawable.home_image4);
                imageView5.setImageResource(R.drawable.messagex);

                textView1.setTextColor(this.getResources().getColor(R.color.melin1));
                textView2.setTextColor(this.getResources().getColor(R.color.text_content));
                textView3.setTextColor(this.getResources().getColor(R.color.text_content));
                textView4.setTextColor(this.getResources().getColor(R.color.text_content));
                textView5.setTextColor(this.getResources().getColor(R.color.text_content));
                break;
            case R.id.linearlayout2:
                if (fragment2 == null) {
                    fragment2 = new NotificationFragment();
                    ft.add(R.id.framelayout, fragment2, "f2");
                } else {
                    ft.show(fragment2);
                }
                imageView1.setImageResource(R.drawable.home_image1);
                imageView2.setImageResource(R.drawable.home_image6);
                imageView4.setImageResource(R.drawable.home_image4);
                imageView5.setImageResource(R.drawable.messagex);

                textView1.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView2.setTextColor(this.getResources()
                        .getColor(R.color.melin1));
                textView3.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView4.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView5.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                break;
            // The door entry opens an activity rather than a fragment, so the current fragment and
            // the bar colours stay as they are.
            case R.id.linearlayout3:
                try {
                    list = Cdao.getCalls();
                    Community community = list.get(0);
                    String is_real = community.getIs_real();

                    if (is_real.equals("Y")) {
                        try {
                            list = Cdao.getCalls();
                        } catch (SQLException e) {
                            list = null;
                        }
                        // Door opening is the default; only a first community with show_smart_lock
                        // exactly "Y" opens LuruActivity instead.
                        if (list != null && list.size() > 0) {
                            Community community2 = list.get(0);

                            String show_smart_lock = community2.getShow_smart_lock();
                            if (TextUtils.isEmpty(show_smart_lock) || !show_smart_lock.equals("Y")) {
                                // 开门
                                if (Build.VERSION.SDK_INT >= 21) {
                                    // On API 21 and later the door screen opens with a scene
                                    // transition animation.
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
                                    startActivity(new Intent(context, LLKActivity.class), options.toBundle());
                                } else {
                                    startActivity(new Intent(context, LLKActivity.class));
                                }
                            } else {
                                startActivity(new Intent(context, LuruActivity.class));

                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 21) {
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
                                startActivity(new Intent(context, LLKActivity.class), options.toBundle());
                            } else {
                                startActivity(new Intent(context, LLKActivity.class));
                            }
                        }

                    } else {
                        // Users whose first community is not marked is_real "Y" get a new prompt
                        // dialog asking them to verify.
                        Dialog aDialogexit = new Dialog(context,
                                R.style.circularDialog);
                        initselectvillage(context, aDialogexit);
                    }

                } catch (SQLException | IndexOutOfBoundsException e) { // no community stored yet
                    e.printStackTrace();
                }

                break;
            case R.id.linearlayout4:
                // Tabs 4 and 5 record which one was last opened under "home_location"; tabs 1 and
                // 2 do not write it.
                SharedPreUtils.putString("home_location", "4", context);
                if (fragment4 == null) {
                    fragment4 = new Fragment4();
                    ft.add(R.id.framelayout, fragment4, "f4");
                } else {
                    ft.show(fragment4);
                }
                imageView1.setImageResource(R.drawable.home_image1);
                imageView2.setImageResource(R.drawable.home_image2);
                imageView4.setImageResource(R.drawable.home_image8);
                imageView5.setImageResource(R.drawable.messagex);

                textView1.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView2.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView3.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView5.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView4.setTextColor(this.getResources()
                        .getColor(R.color.melin1));
                break;
            case R.id.linearlayout5:
                SharedPreUtils.putString("home_location", "5", context);
                if (mFragment5 == null) {
                    mFragment5 = new ServiceFragment();
                    Log.d("fragment5", "点击fragment5初始化");
                    // Added with tag "f5" the first time only; later clicks show the same
                    // instance.
                    ft.add(R.id.framelayout, mFragment5, "f5");
                } else {
                    ft.show(mFragment5);
                    Log.d("fragment5", "点击fragment5show");
                }
                imageView1.setImageResource(R.drawable.home_image1);
                imageView2.setImageResource(R.drawable.home_image2);
                imageView4.setImageResource(R.drawable.home_image4);
                imageView5.setImageResource(R.drawable.message);
                textView1.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView2.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView5.setTextColor(this.getResources()
                        .getColor(R.color.melin1));
                textView3.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                textView4.setTextColor(this.getResources().getColor(
                        R.color.text_content));
                break;
        }
        // Commits even for the door entry, where the transaction may be empty.
        ft.commit();
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel(int notificationNum) {
        // 这个就去发送消息吧，就不去查询未读消息啦
        if (notificationNum > 0) {
            // A positive count clears isChart and marks the bean unread, so onMessageEvent shows
            // the dot whatever the stored count is.
            SharedPreUtils.putBoolean("isChart", false, context);
            RedDotBean redDotBean = new RedDotBean();
            redDotBean.setChartNum(false);

            // Reads go through DownFileDao.mContext, while the isChart write above uses this
            // activity's context.
            int notificationNum1 = SharedPreUtils.getInt("notificationNum", DownFileDao.mContext);
            String alert = SharedPreUtils.getString("notificationAlert", DownFileDao.mContext);
            redDotBean.setNum(notificationNum1);
            redDotBean.setAlert(alert);
            redDotBean.setIsRead("N");

            EventBus.getDefault().postSticky(redDotBean);
        } else {
            // Zero or negative marks the bean read and sets isChart; the dot then hides only if
            // the stored count is also zero or less.
            SharedPreUtils.putBoolean("isChart", true, context);

            RedDotBean redDotBean = new RedDotBean();
            redDotBean.setChartNum(true);

            int notificationNum1 = SharedPreUtils.getInt("notificationNum", DownFileDao.mContext);
            String alert = SharedPreUtils.getString("notificationAlert", DownFileDao.mContext);
            redDotBean.setNum(notificationNum1);
            redDotBean.setAlert(alert);
            redDotBean.setIsRead("Y");

            EventBus.getDefault().postSticky(redDotBean);
        }


    }

    /**
     * Builds and shows the verification prompt inside the given dialog: one button closes it, the
     * other may forward to IdChangeActivity.
     */
    public void initselectvillage(final Context context,
                                  final Dialog Adialogexit) {

        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        int color = 0x99999999;
        view.setBackgroundColor(color);
        Adialogexit.setContentView(view);
        // The window attributes are read here, changed to wrap content further down and written
        // back before show.
        WindowManager.LayoutParams layoutParams = Adialogexit.getWindow().getAttributes(); // 获取对话框当前的参数值
        final TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        final TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);

        tv_exit.setText("朕知道了");
        tv_queding.setText("去认证");
        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
            }
        });

        tv_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwarding happens only when is_true_name is "N" (also the default when unset);
                // in every case the dialog closes at the end.
                String is_true_name = SharedPreUtils.getString("is_true_name", "N", context);
                if (is_true_name.equals("N")) { // 如果没有实名认证的话，那么加入这个，否则不加入此项
                    List<Community> list = null;
                    try {
                        list = Cdao.getCalls();
                    } catch (SQLException e) {
                    }
                    if (list != null && list.size() > 0) {
                        Community community = list.get(0);
                        SharedPreUtils.putString("isBack", "y", context);
                        // Copies the first community into the preference keys the verification
                        // screen reads; city and community ids and names are written under two
                        // keys each.
                        SharedPreUtils.putString("citys",
                                community.getCity_name(), context);
                        SharedPreUtils.putString("homes",
                                community.getCommunity_name(), context);
                        SharedPreUtils.putString("city_ids",
                                community.getCity_id(), context);

                        SharedPreUtils.putString("city_id",
                                community.getCity_id(), context);

                        SharedPreUtils.putString("home_ids",
                                community.getCommunity_id(), context);
                        SharedPreUtils.putString("Village_id",
                                community.getCommunity_id(), context);
                        SharedPreUtils.putString("mycommunity_ids",
                                community.getMycommunity_id(), context);
                        SharedPreUtils.putString("verify_type",
                                community.getVerify_type(), context);
                        SharedPreUtils.putString("cityNmamw",
                                community.getCity_name(), context);
                        SharedPreUtils.putString("VillageName",
                                community.getCommunity_name(), context);
                        community.getRoom_id();

                        Intent intent = new Intent(context, IdChangeActivity.class);
                        context.startActivity(intent);
                    }
                }
                Adialogexit.dismiss();
            }
        });

        // The message text tells the user real-name verification is required for this function.
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("只有通过实名认证才能使用此功能");
        getWindowManager().getDefaultDisplay();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(layoutParams);
        Adialogexit.show();
    }

    /**
     * Hides every fragment created so far, and sets isSave when the home fragment exists;
     * fragments not yet created are skipped.
     */
    public void DeathFragment(FragmentTransaction tx) {
        if (fragment1 != null) {
            isSave = true;
            tx.hide(fragment1);
        }
        if (fragment2 != null) {
            tx.hide(fragment2);
        }
        if (fragment4 != null) {
            tx.hide(fragment4);
        }
        if (mFragment5 != null) {
            tx.hide(mFragment5);
            Log.d("fragment5", "hitfragment5");
        }
    }

    @Override
    public void onClick(View v) {
        // Each bottom entry maps to selFragment with its own id; other view ids are ignored.
        switch (v.getId()) {
            case R.id.linearlayout1:
                selFragment(R.id.linearlayout1);
                break;
            case R.id.linearlayout2:
                selFragment(R.id.linearlayout2);
                break;
            case R.id.linearlayout3:
                selFragment(R.id.linearlayout3);
                break;
            case R.id.linearlayout4:
                selFragment(R.id.linearlayout4);
                break;
            case R.id.linearlayout5:
                selFragment(R.id.linearlayout5);
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the third tab from the database on every return to this screen.
        chage();

        // 判断是否已经认证，并且有开锁权限
        boolean aBoolean = SharedPreUtils.getBoolean("canJin", false, context);
        if (aBoolean) {
            //注册listener
            mSensorManager.registerListener(mShakeListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        } else {
            // 需要恢复到以前的位置
            mSuo.setTranslationX(0);
            mSuo.setTranslationY(0);
            mSuo.setRotation(0);
        }


        // Repeats the call-phone login on every resume.
        JUFENGUtils.getInstance().loginCallPhone();
        // Posting a read bean here runs onMessageEvent synchronously, since this subscriber is
        // registered and the post is on the main thread.
        RedDotBean redDotBean = new RedDotBean();
        int notificationNum = SharedPreUtils.getInt("notificationNum", context);
        String alert = SharedPreUtils.getString("notificationAlert", context);
        redDotBean.setNum(notificationNum);
        redDotBean.setAlert(alert);
        redDotBean.setIsRead("Y");
        EventBus.getDefault().postSticky(redDotBean);

        isForeground = true;
        JPushInterface.onResume(getApplicationContext());
        boolean connectionState = JPushInterface.getConnectionState(getApplicationContext());
        boolean pushStopped = JPushInterface.isPushStopped(getApplicationContext());
        // JPush is initialized again when disconnected and resumed when stopped.
        if (!connectionState) {
            JPushInterface.init(AppcationUtils.getInstance().getContext());

        }
        if (pushStopped) {
            JPushInterface.resumePush(AppcationUtils.getInstance().getContext());
        }

        String chat_account1 = SharedPreUtils.getString("chat_account", "", context);
        String chat_pwd1 = SharedPreUtils.getString("chat_pwd", "", context);
        Log.d("TAG", "chat_account1===" + chat_account1);
        // The password is logged only as a mask.
        Log.d("TAG", "chat_pwd1===" + (TextUtils.isEmpty(chat_pwd1) ? "" : "******"));

        // Each resume requests a new save token, which in turn refreshes the friends list and may
        // show the update prompt.
        getSave_Token();

        String chatAccount = SharedPreUtils.getString("chat_account", context);

        // Looked up before the reset loop so the current account's row is known.
        List<ChatUser> chatUserList = mChatUserDao.queryByChatAccount(chatAccount);

        // 执行数据库中的重置
        List<ChatUser> remoms = mChatUserDao.queryByFriendIdType("ME");
        // Any row marked "ME" that belongs to another account becomes "T"; with the update below,
        // the current account ends up as the only "ME" row. Example: after switching from account
        // A to B, A's row turns "T" and B's row becomes "ME".
        if (remoms != null) {
            for (int i = 0; i < remoms.size(); i++) {
                ChatUser chatUser = remoms.get(i);
                String chat_account = chatUser.getChat_account();
                if (!TextUtils.isEmpty(chat_account)) {
                    if (!chat_account.equals(chatAccount)) {
                        // 修改吧
                        chatUser.setFriend_id_type("T");

                        mChatUserDao.update(chatUser);
                    }
                }
            }
        }
        // The first row for the current account is overwritten from stored profile preferences;
        // with none, a new row is added.
        if (chatUserList != null && chatUserList.size() > 0) {
            // 存储当前的用户
            ChatUser chatUser = chatUserList.get(0);

            // 然后修改本地数据库中的消息吧
            chatUser.setSignature(SharedPreUtils.getString("signature", context));
            chatUser.setTrue_name(SharedPreUtils.getString("true_name", context));
            chatUser.setSex(SharedPreUtils.getString("sex", context));
            chatUser.setFriend_id_type("ME");
            chatUser.setAvatar(SharedPreUtils.getString("avatar", context));
            chatUser.setIs_at("N");
            chatUser.setNick_name(SharedPreUtils.getString("nick_name", context));
            chatUser.setChat_account(chatAccount);

            mChatUserDao.update(chatUser);
        } else {
            // 存储当前的用户
            ChatUser chatUser = new ChatUser();

            // 然后修改本地数据库中的消息吧
            chatUser.setSignature(SharedPreUtils.getString("signature", context));
            chatUser.setTrue_name(SharedPreUtils.getString("true_name", context));
            chatUser.setSex(SharedPreUtils.getString("sex", context));
            chatUser.setFriend_id_type("ME");
            chatUser.setAvatar(SharedPreUtils.getString("avatar", context));
            chatUser.setIs_at("N");
            chatUser.setNick_name(SharedPreUtils.getString("nick_name", context));
            chatUser.setChat_account(chatAccount);

            mChatUserDao.add(chatUser);
        }


    }

    @Override
    protected void onPause() {
        isForeground = false;
        // A showing update dialog is dismissed whenever the screen leaves the foreground.
        if (mDialogexit != null) {
            if (mDialogexit.isShowing()) {
                mDialogexit.dismiss();
            }
        }
        Log.d("", "onPause: 执行了");
        //取消监听，以免浪费资源
        mSensorManager.unregisterListener(mShakeListener);
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("", "onStop: 执行了");
        super.onStop();
    }

    /**
     * Undoes the registrations made in onCreate: broadcast receiver, message callback, EventBus
     * and the app's activity list.
     */
    @Override
    protected void onDestroy() {
        // 注销广播
        unregisterReceiver(mMessageReceiver);
        MyMessageReceiver.removeOnMessage(this);
        Log.d("", "onDestroy: 执行了 ");
        EventBus.getDefault().unregister(this);
        AppcationUtils.getInstance().getAppcationHome().removeFragmentActivity(this);
        super.onDestroy();

    }

    /**
     * 用于处理程序跳转的 广播接收器
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the push action and "linlinqunxiaoshi"; the filter in
            // registerMessageReceiver admits nothing else.
            String action = intent.getAction();
            if (MESSAGE_RECEIVED_ACTION.equals(action)) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                if (messge != null) {
                    if (messge.equals("finish")) {
                        finish();
                        return;
                    }
                    String extras = intent.getStringExtra("extras");
                    LogG.V("extras=66=" + extras);
                    // Update messages pass the extras text to upDate as the APK address.
                    if (messge.contains("有新版本了") && extras.contains("")) {
                        if (!Futil.isServiceRunning()) {
                            // upDate already shows the dialog and returns it, so the isShowing
                            // check below only guards against a second show.
                            Dialog aDialogexit22=  upDate(mDialogexit, messge, extras);
                            if(!aDialogexit22.isShowing()){
                                aDialogexit22.show();
                            }
                        } else {
                            // While a download runs, the existing dialog comes back and cannot be
                            // cancelled, with a toast saying the update is in progress.
                            if (mDialogexit != null) {
                                mDialogexit.show();
                                mDialogexit.setCancelable(false);
                                mDialogexit.setCanceledOnTouchOutside(false);
                                ToastUtil.show("应用更新中请稍后...");
                            }
                        }
                    } else {
                        LogG.V("messge==" + messge);
                        try {
                            // Stored in the obj field because the confirm callback reads it later;
                            // if extras is not valid JSON the field keeps the previous message's
                            // value.
                            obj = new JSONObject(extras);
                            String type = obj.getString("type");
                            if ((TextUtils.isEmpty(type) || !type.equals("4")) && !TextUtils.isEmpty(type)) {
                                type.equals("2");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        JPushInterface.clearAllNotifications(Myapp);
                        // One dialog is reused; its listener is replaced on each message, so "查看"
                        // always acts on the latest obj.
                        if (oneTitle == null) {
                            oneTitle = new DialogOneTitle(instance, messge, "忽略", "查看");
                        } else {
                            oneTitle.setTitle(messge);
                        }
                        if (!oneTitle.isShowing()) {
                            oneTitle.showDialog2();
                        }
                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                // Routes by the "type" field: each known code opens its own
                                // screen, mostly with "id" as an extra, and any other code sends
                                // the "shaxinshouye" broadcast.
                                try {
                                    if (obj.getString("type").equals("2")) {
                                        // Type "2" opens the detail screen with the id and empty
                                        // location and member_id extras.
                                        Intent intent = new Intent(HomeActivity.this, LlyVipDetailActivity.class).putExtra("id", obj.getString("id")).putExtra("location", "").putExtra("member_id", "");
                                        startActivity(intent);
                                    } else if (obj.getString("type").equals("55")) {
                                        Intent intent = new Intent();
                                        intent.setAction("shaxinshouye");
                                        // Only receivers holding this permission get the
                                        // broadcast.
                                        sendBroadcast(intent, "com.meilin.cpprh.permission.MeiLinReceiver");

                                    } else if (obj.getString("type").equals("3")) {
                                        Intent intent = new Intent(HomeActivity.this, GuanZhu2Activity.class);
                                        startActivity(intent);

                                    } else if (obj.getString("type").equals("4")) {
                                        Intent intent = new Intent(getApplicationContext(), FriRequestActivity.class);
                                        // Sets "qingqiu" to "false" before the friend-request
                                        // screen opens.
                                        SharedPreUtils.putString("qingqiu", "false", getApplication());
                                        startActivity(intent);

                                    } else if (obj.getString("type").equals("304")) {
                                        //报修，id:报修id {id}
                                        Intent intent1 = new Intent(getApplication(), RepairInfoActivity1.class);
                                        intent1.putExtra("repair_id", obj.getString("id"));
                                        startActivity(intent1);
                                    } else if (obj.getString("type").equals("129")) {    //公告，id:公告id {id}
                                        String article_id = obj.getString("id");//跳转至公告详情
                                        Intent intent2 = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                                        intent2.putExtra("article_id", article_id);
                                        startActivity(intent2);

                                    } else if (obj.getString("type").equals("200")) {    //积分商城,id:{id}

                                        Intent intent3 = new Intent(getApplicationContext(), IntegralMall.class);
                                        startActivity(intent3);
                                    } else if (obj.getString("type").equals("201")) {    //精品专区,id:{id}

                                        Intent intent3 = new Intent(getApplicationContext(), OrganicFood.class);
                                        intent3.putExtra("sign", "free");
                                        startActivity(intent3);
                                    } else if (obj.getString("type").equals("203")) {    //邻里专享,id:{id}

                                        Intent intent3 = new Intent(getApplicationContext(), OrganicFood.class);
                                        intent3.putExtra("sign", "buy");  // 邻里产品
                                        startActivity(intent3);
                                    } else if (obj.getString("type").equals("204")) {    //有机社,id:{id}
                                        Intent intent3 = new Intent(getApplicationContext(), OrganicFood.class);
                                        intent3.putExtra("sign", "organic");
                                        startActivity(intent3);
                                    } else if (obj.getString("type").equals("205")) {    //进口馆,id:{id}
                                        Intent intent3 = new Intent(getApplicationContext(), OrganicFood.class);
                                        intent3.putExtra("sign", "import");
                                        startActivity(intent3);
                                    } else if (obj.getString("type").equals("206")) {    //严选,id:{id}
                                        Intent intent3 = new Intent(getApplicationContext(), OrganicFood.class);
                                        intent3.putExtra("sign", "area");
                                        startActivity(intent3);
                                    } else if (obj.getString("type").equals("301")) {    //跳转至店铺详情,id:店铺id {id}
                                        String sellerId = obj.getString("id");
                                        if (!TextUtils.isEmpty(sellerId)) {
                                            Intent intent4 = new Intent(getApplicationContext(), Store.class);
                                            intent4.putExtra("sellerId", sellerId);
                                            startActivity(intent4);
                                        }
                                    } else if (obj.getString("type").equals("303")) {    //跳转至指定URL,id:url 链接 {id}
                                        Intent intent5 = new Intent();
                                        intent5.setAction("android.intent.action.VIEW");
                                        // The id field holds the address for type "303"; the view
                                        // intent opens it outside this task and keeps it out of
                                        // recents.
                                        Uri content_url = Uri.parse("" + obj.getString("id"));
                                        intent5.setData(content_url);
                                        intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivity(intent5);

                                    } else if (obj.getString("type").equals("302")) {    //跳转至商品详情,id:商品id {id}
                                        String goods_id = obj.getString("id");
                                        Intent intent6 = new Intent(getApplicationContext(), DetailSortActivity.class);
                                        intent6.putExtra("goods_id", goods_id);
                                        startActivity(intent6);
                                    } else if (obj.getString("type").equals("5")) {    //跳转至详情,id:账单id  {id}
                                        String billId = obj.getString("id");
                                        if (!TextUtils.isEmpty(billId)) {
                                            Intent intent7 = new Intent(getApplicationContext(), BillDetailActivity.class);
                                            intent7.putExtra("bill_id", billId);
                                            startActivity(intent7);
                                        }
                                    } else if (obj.getString("type").equals("305")) {
                                        Intent intent8 = new Intent(getApplicationContext(), CommodityOrder.class);
                                        startActivity(intent8);
                                    } else if (obj.optString("type").equals("001")) {
                                        Intent intent8 = new Intent(HomeActivity.this, XiaoXiActivity.class);
                                        startActivity(intent8);
                                    } else {
                                        Intent intent9 = new Intent();
                                        intent9.setAction("shaxinshouye");
                                        sendBroadcast(intent9, "com.meilin.cpprh.permission.MeiLinReceiver");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs after any route, including after a JSONException.
                                oneTitle.dismiss();
                            }
                        });
                    }

                }
            } else if (intent.getAction().equals("linlinqunxiaoshi")) {
                // This broadcast only resets the "zan" preference to "false".
                SharedPreUtils.putString("zan", "false", context);

            }
        }
    }

    private JSONObject obj = null;

    public void registerMessageReceiver() {
        // The update dialog is created here once and reused by every later upDate call.
        mDialogexit = new Dialog(context,
                R.style.circularDialog);
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        filter.addAction("linlinqunxiaoshi");
        // Only senders holding this permission can reach the receiver.
        registerReceiver(mMessageReceiver, filter, "com.meilin.cpprh.permission.MeiLinReceiver", null);
    }

    /**
     * Requests repair details only when a network is available, and the reply arrives at the
     * handler as what -59.
     */
    public void xUtils1(String repair_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("repair_id", repair_id);
            Encrypt.setMap(map, "ml_api", "repair", "repair_detail");
            Futil.xutils("https://api.service.example:9098/", map, handler, -59);
        } else {
            ToastUtil.show("无网络");
        }
    }

    public int getUnreadMsgCountTotal() {
        // Always 0.
        return 0;
    }

    /**
     * The map is prepared by Encrypt.setMap before the token and session fields are added; the
     * reply arrives at the handler as what -157.
     */
    public void getFriendList(String token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "user", "friends_list");
        map.put("save_token", token);
        map.put("user_id", SharedPreUtils.getString("member_id", this));
        map.put("session_key", SharedPreUtils.getString("session_key", this));
        Futil.xutils("https://api.service.example:9098/", map, handler, -157);

    }

    //升级
    public Dialog upDate(final Dialog dialogexit, String txt, final String url) {
        // Turns the given dialog into the non-cancellable update prompt, shows it and returns it.
        dialogexit.setCanceledOnTouchOutside(false);
        dialogexit.setCancelable(false);
        // A new layout is inflated on every call, and the fields below are rebound to it so
        // handler updates reach the newest dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong2, null);
        int color = 0x99999999;
        view.setBackgroundColor(color);
        dialogexit.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialogexit.getWindow().getAttributes(); // 获取对话框当前的参数值
        mTv_exit = (TextView) view.findViewById(R.id.tv_exit);
        mTv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        mProgress = (WaterWaveProgress) view.findViewById(R.id.waterWaveProgress1);
        mViewById = view.findViewById(R.id.xian);
        // The progress view starts hidden and appears only once a download starts.
        if (mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
        mNeiRong = (LinearLayout) view.findViewById(R.id.ll_NeiRong);
        mXinXi = (TextView) view.findViewById(R.id.tv_xinxi);
        if (mNeiRong.getVisibility() == View.GONE) {
            mNeiRong.setVisibility(View.VISIBLE);
            String update_content = SharedPreUtils.getString("update_content", context);
            // The stored text carries literal backslash-n pairs, which become real line breaks
            // here.
            String replace = update_content.replace("\\n", "\n");
            mXinXi.setText(replace);
        } else {
            String update_content = SharedPreUtils.getString("update_content", context);
            String replace = update_content.replace("\\n", "\n");
            mXinXi.setText(replace);
        }

        mTv_exit.setText("以后再说");
        mTv_queding.setText("立即安装");
        // A forced update ("Y") removes the later button and its divider, leaving the install
        // button as the only way forward.
        if (SharedPreUtils.getString("is_force", context).equals("Y")) {
            mTv_exit.setVisibility(View.GONE);
            mViewById.setVisibility(View.GONE);
        } else {
            mTv_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Records the current version name so the save-token reply stops prompting
                    // until the installed version changes.
                    SharedPreUtils.putString("yihou", getVersion(), context);
                    // hide rather than dismiss keeps the dialog so it can be shown again later.
                    dialogexit.hide();
                }
            });
        }

        mTv_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // After a download starts, the same button reads "后台下载" and only hides the dialog;
                // the failure branch of the handler sets it back to "立即安装".
                if (mTv_queding.getText().toString().equals("后台下载")) {
                    dialogexit.hide();
                }else{
                    if (!Futil.isServiceRunning()) {
                        // 启动下载服务，进度通过handler回传
                        Intent downloadIntent = new Intent(context, DownAPKService.class);
                        downloadIntent.putExtra("messenger", new Messenger(handler));
                        downloadIntent.putExtra("apk_url",url);
                        context.startService(downloadIntent);
                        // The prompt switches to progress mode: wave shown and animated, notes and
                        // later button hidden.
                        if(mProgress.getVisibility()==View.GONE){
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.animateWave();
                        }
                        if(mNeiRong.getVisibility()==View.VISIBLE){
                            mNeiRong.setVisibility(View.GONE);
                        }
                        mTv_exit.setVisibility(View.GONE);
                        mViewById.setVisibility(View.GONE);

                        mTv_queding.setText("后台下载");
                    } else {
                        // A running download service blocks a second start.
                        ToastUtil.show("下载中请稍后...");
                    }
                }

            }
        });
        TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villagename.setText(txt);
        getWindowManager().getDefaultDisplay();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogexit.getWindow().setAttributes(layoutParams);
        dialogexit.show();
        return dialogexit;
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to finish. Example: presses at t and t+1500
        // finish; a second press at t+2500 shows the toast again and restarts the window. exitTime
        // starts at 0, so the first press always shows the toast.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    private String getVersion() {
        PackageManager packageManager = context.getPackageManager();
        String name = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int version = packageInfo.versionCode;
            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    //定义一个内部类得到手机的摇晃
    public class ShakeListener implements SensorEventListener {
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Moves mSuo with the device tilt and treats a strong jolt as a shake.
         */
        public void onSensorChanged(SensorEvent event) {
            //获得传感器的类型
            int sensorType = event.sensor.getType();
            //获取三个方向值
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                Log.d("main", x + "====" + y);
                // Each event adds six times the reading to the offsets, so x 0.5 moves mPx by -3
                // px per event until it reaches the clamp.
                mPx = mPx-x*6;
                mPy = mPy + y * 6;
                // Offsets are clamped to ±6 dp horizontally and ±4 dp vertically, converted to
                // pixels for this screen density.
                if(mPx>DensityUtil.dip2px(6.0f)){
                    mPx = DensityUtil.dip2px(6.0f);
                }
                if(mPx<-DensityUtil.dip2px(6.0f)){
                    mPx = -DensityUtil.dip2px(6.0f);
                }
                if(mPy>DensityUtil.dip2px(4.0f)){
                    mPy = DensityUtil.dip2px(4.0f);
                }
                if(mPy<-DensityUtil.dip2px(4.0f)){
                    mPy = -DensityUtil.dip2px(4.0f);
                }
                mSuo.setTranslationX(mPx);
                mSuo.setTranslationY(mPy);
                float abs = Math.abs(x);
                // Accelerometer readings are in m/s², so 10 on either axis is roughly the pull of
                // gravity.
                if (abs >= 10 || Math.abs(y) >= 10) {
                    if (!isShack) {
                        // 摇晃幅度很大并且没有摇一摇开的时候
                        handler.sendEmptyMessage(100);
                        handler.sendEmptyMessageDelayed(101, 1400);
                    }
                }
            }
        }

    }
}
