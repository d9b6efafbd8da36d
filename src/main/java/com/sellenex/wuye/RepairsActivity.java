/*
 * Drives a repair-request screen: the user picks a repair category and an address mode, records
 * voice, text with images, or video in three pager fragments, fills in contact fields, and submits
 * everything as a multipart upload. Submission takes two steps. The submit click validates input
 * and asks Encrypt.GetSaveToken for a token; the handler's -10000 branch then stores that token,
 * validates again and calls xUtils1, whose -1003 reply clears the fragments' static state and
 * opens the bill list. Location runs through permission request 112, getLoca, the broadcast
 * delivered to Receiver, getUrl, and finally the handler's -38 branch, which fills the address
 * field. The fragments pass captured media to this activity only through their static fields, and
 * every server reply arrives as a message to mHandler keyed by a negative what code.
 */
package com.sellenex.wuye;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.TimeDialog;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.NoScrollViewPager;
import com.sellenex.wuye.real.RepairBill;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMessage so that MyMessageReceiver can call Receiver with location broadcasts while
 * the activity is registered, between onCreate and onDestroy.
 */
public class RepairsActivity extends FragmentActivity implements View.OnClickListener,MyMessageReceiver.OnMessage {

    private Activity context;
    private ImageView ivWater;
    private ImageView ivElectric;
    private ImageView ivGas;
    private ImageView ivLock;
    private ImageView ivOther;
    private ImageView ivVillage;
    private ImageView ivCode;
    private ImageView ivVoice;
    private ImageView ivWrite;
    private ImageView ivVideo;
    private ImageView imageLeft;
    private ImageView imageRight;
    private TextView tvTime;
    private EditText tvAddress;
    private Button nextButton;
    private LinearLayout tellButton;
    private Button weixiuButton;
    private RelativeLayout rrTime;
    private CommunitDao Cdao;
    /**
     * Address mode sent as repair[parent_class]: "1" for the room-address tab (rr_left) and "2"
     * for the located-address tab (rr_right). onActivityResult rewrites the address field only
     * while it is "1".
     */
    private String parent_class = "1";
    /**
     * Repair category sent as repair[sort_class], "1" to "5" for the water, electric, gas, lock
     * and other icons. setSort_class keeps the icons' selected state in step with it.
     */
    private String sort_class = "1";
    /**
     * property_id, room_id and community_id come from the first stored community in onCreate and
     * are replaced from the chosen room in onActivityResult. All three go into the upload map.
     */
    private String property_id;
    private String room_id;
    private String community_id;
    private String mCity_name;
    private String mRoom_address;
    /**
     * Visit-time text, read from tvTime just before each submit. The literal "尽快" or "尽 快" selects
     * the immediate option; any other text is sent as serving_time.
     */
    private String time;
    private DialogOneTitle oneTitle;
    private String mProperty_telephone;
    /**
     * Request code matched in onActivityResult for a scan result; its "result" extra is sent to
     * GetAddress.
     */
    private static final int SCANNIN_GREQUEST_CODE = 100;
    private TextView line1;
    private TextView line2;
    private TextView line3;
    private NoScrollViewPager viewpager;
    private ScrollView scrollViewRoot;
    private RelativeLayout rrRoot;
    //进度条
    private MyDialog dialog1;
    /**
     * Created on the first SecurityException from the dial intent and reused afterwards.
     */
    private DialogPermission dialogPermission;
    /**
     * Offset computed on the first tap of rr_write. A value of 0 also means "not yet computed", so
     * a computed result of 0 is computed again on the next tap.
     */
    private int writeOffset=0;
    private EditText mPhone;
    private EditText mLianXiRen;
    /**
     * Address text from the last successful gps2add reply. It stays empty until a reply arrives,
     * so switching to the located tab before then clears the address field.
     */
    private String mAddress="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs);
        context = this;

        // Registers for broadcasts; onDestroy removes this same registration.
        MyMessageReceiver.setOnMessage(this);
        // Progress dialog shared by submission and location lookup. It is dismissed in the handler
        // branches, and in Receiver when a lookup fails.
        dialog1 = DialogUtils.GetDialog(this);
        // initView must run before addListener and initViewPager, because both use the views it
        // looks up.
        initView();
        addListener();

        initViewPager();
        try {
            Cdao = new CommunitDao(this);
            List<Community> calls = Cdao.getCalls();
            // Requires at least one stored community, since only SQLException is caught here. The
            // first row supplies the ids and the default address.
            Community community = calls.get(0);
            property_id = community.getProperty_id();
            room_id = community.getRoom_id();
            // The property phone comes from shared preferences, not from the community row;
            // tell_button checks it for emptiness.
            mProperty_telephone = SharedPreUtils.getString("property_telephone",context);
            community_id = community.getCommunity_id();
            mCity_name = community.getCity_name();
            mRoom_address = community.getRoom_address();
            // Fills the address as city name followed by room address, which matches the default
            // room tab.
            tvAddress.setText(mCity_name + mRoom_address);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page order fixes the indexes used elsewhere: 0 is voice, 1 is written words and 2 is
     * video, matching setLine and the rr_voice, rr_write and rr_video clicks.
     */
    private void initViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> list = new ArrayList<>();
        VoiceFragment fragment = new VoiceFragment();
        writtenWordsFragment fragment1 = new writtenWordsFragment();
        videoFragment fragment2 = new videoFragment();

        list.add(fragment);
        list.add(fragment1);
        list.add(fragment2);

        ProductFragmentAdapter adapter = new ProductFragmentAdapter(fm, list);
        viewpager.setAdapter(adapter);
    }

    /**
     * Sends every clickable view to onClick and keeps the tab underline in step with page changes.
     */
    private void addListener() {
        ivWater.setOnClickListener(this);
        ivElectric.setOnClickListener(this);
        ivGas.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        ivOther.setOnClickListener(this);
        rrTime.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tellButton.setOnClickListener(this);
        weixiuButton.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        ivVillage.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.rr_video).setOnClickListener(this);
        findViewById(R.id.rr_write).setOnClickListener(this);
        findViewById(R.id.rr_voice).setOnClickListener(this);
        findViewById(R.id.rr_right).setOnClickListener(this);
        findViewById(R.id.rr_left).setOnClickListener(this);
        findViewById(R.id.tv_Repair).setOnClickListener(this);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the underline and icon selection in step with whichever page becomes
                // current, including pages set through setCurrentItem from the tab clicks.
                setLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initView() {
        ivWater = (ImageView) findViewById(R.id.iv_water);
        ivElectric = (ImageView) findViewById(R.id.iv_electric);
        ivGas = (ImageView) findViewById(R.id.iv_gas);
        ivLock = (ImageView) findViewById(R.id.iv_Lock);
        ivOther = (ImageView) findViewById(R.id.iv_other);
        rrTime = (RelativeLayout) findViewById(R.id.rr_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (EditText) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.next_button);
        tellButton = (LinearLayout) findViewById(R.id.tell_button);
        weixiuButton = (Button) findViewById(R.id.weixiu_button);
        ivVillage = (ImageView) findViewById(R.id.iv_village);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        line1 =  findViewById(com.lzy.widget.R.id.line1);
        line2 =  findViewById(R.id.line2);
        line3 = findViewById(com.lzy.widget.R.id.line3);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivWrite = (ImageView) findViewById(R.id.iv_write);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        imageLeft = findViewById(R.id.image_left);
        imageRight = findViewById(R.id.image_right);
        viewpager =  findViewById(R.id.viewpager);
        viewpager.setNoScroll(true);
        // Starts with the voice page highlighted, the water category selected and the room-address
        // tab active (left image set), matching the field defaults.
        setLine(0);
        setSort_class(1);
        parent_class = "1";
        imageLeft.setImageResource(R.drawable.icon_2x37);
        imageRight.setImageResource(R.drawable.icon_2x37press);

        scrollViewRoot= findViewById(R.id.scroll_view_root);
        rrRoot=  findViewById(R.id.rr_root);
        // viewById is the rr_write container; onClick measures it later to compute writeOffset.
        viewById = findViewById(R.id.rr_write);
        mPhone = findViewById(R.id.et_lianxidianhua);
        // Prefills the phone and contact name from stored profile values when they exist.
        if (!TextUtils.isEmpty(SharedPreUtils.getString("mobile_phone", context))) {
            mPhone.setText(SharedPreUtils.getString("mobile_phone", context));
        }
        mLianXiRen = findViewById(R.id.et_lianxiren);
        if (!TextUtils.isEmpty(SharedPreUtils.getString("true_name", context))) {
            mLianXiRen.setText(SharedPreUtils.getString("true_name", context));
        }

    }
    /**
     * Highlights the underline and icon for pager index i (0 voice, 1 write, 2 video). Any other
     * index leaves the current highlight unchanged.
     */
    private void setLine(int i){
        switch(i){
            case 0 :
                line1.setBackgroundResource(R.color.meilin);
                line2.setBackgroundResource(R.color.backgroud_audit);
                line3.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(true);
                ivWrite.setSelected(false);
                ivVideo.setSelected(false);
                break;
            case 1 :
                line2.setBackgroundResource(R.color.meilin);
                line1.setBackgroundResource(R.color.backgroud_audit);
                line3.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(false);
                ivWrite.setSelected(true);
                ivVideo.setSelected(false);
                break;
            case 2 :
                line3.setBackgroundResource(R.color.meilin);
                line1.setBackgroundResource(R.color.backgroud_audit);
                line2.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(false);
                ivWrite.setSelected(false);
                ivVideo.setSelected(true);
                break;
        }

    }

    /**
     * Returns false as soon as one permission is not granted. Below Android M, or with a null
     * context or a null permission array, it returns true without checking, because runtime grants
     * only exist from M onward.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request 112, the single-permission location request from iv_code, so
        // checking grantResults[0] is enough. A denial does nothing.
        if (requestCode == 112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLoca();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_water:
            {
                // Each category click sets the value sent to the server and the matching icon
                // selection together. For example, tapping iv_gas sets sort_class to "3" and
                // leaves only ivGas selected.
                sort_class = "1";
                setSort_class(1);
            }
            break;
            case R.id.iv_electric:
            {sort_class = "2";
                setSort_class(2);}
            break;
            case R.id.iv_gas:
            {sort_class = "3";
                setSort_class(3);}
            break;
            case R.id.iv_Lock:
            {sort_class = "4";
                setSort_class(4);}
            break;
            case R.id.iv_other:
            {sort_class = "5";
                setSort_class(5);}
            break;
            case R.id.iv_village:

                // Opens the room list with request code 101; onActivityResult reads the room_id it
                // returns.
                startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1").putExtra("tag", 519), 101);
                break;
            case R.id.iv_code:
                // Below M the permission is granted at install, so location starts at once. On M
                // and later, a missing grant defers the start to onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = {
                            Manifest.permission.ACCESS_FINE_LOCATION};
                    if (!hasPermissions(this, permissions)) {
                        ActivityCompat.requestPermissions(this, permissions, 112);
                    } else {
                        getLoca();
                    }
                } else {
                    getLoca();
                }

                break;
            case R.id.rr_time:
                // TimeDialog writes the chosen time into tvTime, which the submit path reads
                // later.
                new TimeDialog(context, tvTime).show();
                break;

            case R.id.next_button:
                 // Gathers media from the fragments' static fields. Each fragment holds at most
                 // one voice file and one video file, so each of these lists has zero or one
                 // entry.
                 time = tvTime.getText().toString();
                File filevideo1 = VoiceFragment.filevideo;
                List<File> filevideo = new ArrayList<>();
                if (filevideo1 != null) {
                    filevideo.add(filevideo1);
                }


                File videoFile = videoFragment.videoFile;
                List<File> videoFile1 = new ArrayList<>();
                if (videoFile != null ) {
                    videoFile1.add(videoFile);
                }


                List<File> images = writtenWordsFragment.images;
                String content = writtenWordsFragment.content;


                        // Rejects the submission only when voice, video, images and text are all
                        // missing; any one of them is enough to continue.
                        if (filevideo.size() == 0 & videoFile1.size() == 0 & (images == null || images.size() == 0) & TextUtils.isEmpty(content)) {
                            ToastUtil.show("请选择你需要的报修内容！");
                            return;
                        }

                        String address =  tvAddress.getText().toString();
                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.show("请添加定位地址！");
                            return;
                        }

                        String phone = mPhone.getText().toString();
                        // The phone must be non-empty and pass StringUtil.checkPhoneNum; the
                        // contact name only needs to be non-empty.
                        if (TextUtils.isEmpty(phone)||!StringUtil.checkPhoneNum(phone)) {
                            ToastUtil.show("请添加正确手机号！");
                            return;
                        }

                        String lianxiren = mLianXiRen.getText().toString();

                        if (TextUtils.isEmpty(lianxiren)) {
                            ToastUtil.show("请添加联系人！");
                            return;
                        }

                // Does not upload here. It first fetches a save token; the handler's -10000 branch
                // re-reads and re-validates every input before it calls xUtils1.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);

                // This dialog is dismissed when the -10000 reply arrives.
                dialog1.show();
                break;
            case R.id.weixiu_button:
                // Passes the current community_id so the fee-standard screen matches the selected
                // room.
                startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community_id));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rr_video:
                // Each media tab switches the pager page and scrolls the root ScrollView to its
                // bottom so the page content comes into view.
                viewpager.setCurrentItem(2);
                scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.rr_write:
                if(writeOffset==0){
                    Rect r = new Rect();
                    // 获取可视区域，r.top 为状态栏高度
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    int statusBarHeight = r.top;
                    int[] location = new int[2];
                    // 获取控件在窗口当中的位置
                    viewById.getLocationInWindow(location);
                    int y = viewById.getHeight();
                    int[] location1 = new int[2];
                    // 获取控件在窗口当中的位置
                    rrRoot.getLocationInWindow(location1);
                    // Worked example: rr_write top at 900 px, rrRoot top at 75, rr_write height
                    // 120 and status bar 75 give 900 - 75 - 120 - 75 = 630.
                    writeOffset = location[1] - location1[1] -y-statusBarHeight ;
                }
                viewpager.setCurrentItem(1);
                scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.rr_voice:
                viewpager.setCurrentItem(0);
                scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.rr_left:
                // The left tab means the room address: it shows the room picker, hides the locate
                // button and restores the city name plus room address.
                parent_class = "1";
                ivVillage.setVisibility(View.VISIBLE);
                ivCode.setVisibility(View.GONE);
                tvAddress.setText(mCity_name + mRoom_address);
                imageLeft.setImageResource(R.drawable.icon_2x37);
                imageRight.setImageResource(R.drawable.icon_2x37press);

                break;
            case R.id.rr_right:
                // The right tab means a located address: it shows the locate button and restores
                // the last located text. mAddress starts as "", so the field stays empty until a
                // location reply arrives.
                parent_class = "2";
                ivVillage.setVisibility(View.GONE);
                ivCode.setVisibility(View.VISIBLE);
                tvAddress.setText(mAddress + "");
                imageLeft.setImageResource(R.drawable.icon_2x37press);
                imageRight.setImageResource(R.drawable.icon_2x37);

                break;
            case R.id.tv_Repair:
                startActivity(new Intent(context, RepairsbillActivity1.class));
                break;

            case R.id.tell_button:
                // With no stored property phone, shows a message and stops before any dialog is
                // built.
                if (TextUtils.isEmpty(mProperty_telephone)) {
                    Futil.showErrorMessage(context, "暂时没有对方电话");
                    return;
                }

                // The dialog is built only once, so its prompt keeps the number from that first
                // build, while confirm reads mProperty_telephone at the moment of the tap.
                if (oneTitle == null) {
                    oneTitle = new DialogOneTitle(context, "是否拨打" + mProperty_telephone, "取消", "确定");
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            oneTitle.dismiss();
                            try {
                                Intent intent = new Intent();
                                // 系统默认的action，用来打开默认的电话界面
                                intent.setAction(Intent.ACTION_DIAL);
                                // 需要拨打的号码
                                intent.setData(Uri.parse("tel:" + mProperty_telephone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (SecurityException e) {
                                // A SecurityException from starting the dial intent leads to a
                                // prompt to enable the phone permission. The permission dialog is
                                // created once and reused.
                                if(dialogPermission!=null){
                                    dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                }else{
                                    dialogPermission = new DialogPermission(context);
                                    dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                    dialogPermission.showDialog2();
                                }
                            }

                        }
                    });
                }
                oneTitle.showDialog2();
                break;
        }
    }

    /**
     * Starts the location client held by AppcationUtils.getInstance().getAppcationHome() and shows
     * progress. The result arrives later as a broadcast to Receiver, not as a return value.
     */
    public void getLoca() {
        AppcationUtils.getInstance().getAppcationHome().client.start();
        dialog1.show();
    }
    /**
     * Turns coordinates into an address, using the values stored under lng1 and lat1 in shared
     * preferences rather than the broadcast extras that Receiver checked. The reply arrives on
     * mHandler as what -38.
     */
    private void getUrl() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "region", "gps2add");
            String lng = SharedPreUtils.getString("lng1", "",this);
            String lat =  SharedPreUtils.getString("lat1", "",this);
            // Empty stored coordinates end the lookup with a toast asking the user to add the
            // address by hand.
            if(TextUtils.isEmpty(lng)||TextUtils.isEmpty(lat)){
                ToastUtil.show("定位失败!请手动添加");
                return;
            }
            map.put("gps_lng", lng);
            map.put("gps_lat", lat);
            Futil.xutils("https://repair-api.example:9098/", map, mHandler, -38);
        } else {
            // When offline, dismisses the progress dialog shown by getLoca before telling the
            // user.
            dialog1.dismiss();
            ToastUtil.show("请检查网络");
        }
    }

    /**
     * Selects exactly one of the five category icons for i from 1 to 5; any other value leaves the
     * selection unchanged.
     */
    private void setSort_class(int i) {
        switch(i){
            case 1:
                ivWater.setSelected(true);
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                break;
            case 2:
                ivWater.setSelected(false);
                ivElectric.setSelected(true);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                break;
            case 3:
                ivWater.setSelected(false);
                ivElectric.setSelected(false);
                ivGas.setSelected(true);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                break;
            case 4:
                ivWater.setSelected(false);
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(true);
                ivOther.setSelected(false);
                break;
            case 5:
                ivWater.setSelected(false);
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(true);
                break;
        }

    }

    /**
     * Builds the repair form and sends it as a multipart upload; the reply comes back as what
     * -1003. A tag of 0 means the immediate visit time; any other value means a booked time taken
     * from the time field.
     */
    public void xUtils1(String name, String telephone, String address,int tag, List<File> voices, List<File> images, List<File> videos, String video_path, String content, int recodeTime) {
        if (Futil.isNetworkConnected()) {
            //判断是否有token

            String string = SharedPreUtils.getString("save_token", "", context);
            // With no stored token, asks for one again and returns. The -10000 branch then calls
            // back into this method with freshly read inputs.
            if (TextUtils.isEmpty(string)) {
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);

            } else {

                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "repair", "do_repair");

                // user_id, session_key and save_token are read from shared preferences on every
                // call, so the token sent is the one the -10000 branch just stored.
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("save_token", SharedPreUtils.getString("save_token", "", context));
                map.put("repair[property_id]", property_id);
                map.put("repair[community_id]", community_id);
                map.put("repair[room_id]", room_id);
                map.put("repair[parent_class]", parent_class);
                map.put("repair[sort_class]", sort_class);
                //联系人
                map.put("repair[name]", name);
                //手机
                map.put("repair[contact]", telephone);
                //地址
                map.put("repair[position]", address);
                //上门时间
                if (tag == 0) {
                    // With tag 0 no serving_time is sent; otherwise serving_time carries the raw
                    // text of the time field.
                    map.put("repair[repair_time]", "尽快");
                } else {
                    map.put("repair[repair_time]", "预约");
                    map.put("repair[serving_time]", time);
                }
                // voice_time[0] goes with the single voice file and is sent only when a voice file
                // exists.
                if (voices.size() > 0) {
                    map.put("voice_time[0]", VoiceFragment.voiceTime);

                }
                if ((!TextUtils.isEmpty(content))) {

                    map.put("repair[description]", content);

                }


                // The video thumbnail path is read from videoFragment.video_path, and the files go
                // as separate voice, image and video lists.
                Futil.xutilsFiles("https://repair-api.example:9098/", voices, images, videos, videoFragment.video_path, map, mHandler, -1003);


            }

        } else {
            ToastUtil.show("无网络");
        }
    }
    /**
     * Builds a RepairBill marked with repair_id "cache" and status "上传中" from the current form,
     * then stores it as Gson JSON in shared preferences under UpdateRepairsCache.
     */
    private void CreateCache(int tag, List<File> voices, List<File> images, List<File> videos, String video_path, String content, int recodeTime) {
        //初始化对象
        RepairBill repairBill = new RepairBill();
        repairBill.setPaid_time("");
        repairBill.setSort_class(sort_class);
        repairBill.setParent_class(parent_class);
        //上門時間
        if(time.equals("尽 快")|time.equals("尽快")){
            repairBill.setServing_time("尽快");
        }else{
            repairBill.setServing_time(time);
        }
        repairBill.setRepair_id("cache");
        repairBill.setRepair_status("上传中");
        //申请时间
        repairBill.setRepair_time(time);
        repairBill.setRepair_no("上传中");
        repairBill.setPay_type("");
        //问题描述
        repairBill.setDescription(content);
        repairBill.setPaid_fee("");
        repairBill.setRoom_id(room_id);
        repairBill.setIs_paid("N");
        repairBill.setCancel_reason("");

        if (voices.size() > 0) {
            // Stores the list's toString form, a bracketed, comma-separated list of paths, rather
            // than one bare path.
            repairBill.setVoice(voices.toString());
            repairBill.setVoice_time(VoiceFragment.voiceTime);
        }

        // Each image file becomes its path string. A null or empty list yields an empty list,
        // never null.
        List<String> imageStr = new ArrayList<>();
        if (images != null && images.size() > 0) {

            for (int i = 0; i < images.size(); i++) {
                imageStr.add(images.get(i).toString());
            }

        }
        repairBill.setImages(imageStr);
        // Keeps only the first video, with its thumbnail path from videoFragment.video_path.
        // Without a video, both fields are empty strings.
        if (videos.size() > 0) {
            repairBill.setVideo(videos.get(0).toString());
            repairBill.setVideo_img(videoFragment.video_path);
        }else{
            repairBill.setVideo("");
            repairBill.setVideo_img("");

        }
        // community_id and property_id are stored in come_in_time and come_out_time as they stand.
        repairBill.setCome_in_time(community_id);
        repairBill.setCome_out_time(property_id);
        repairBill.setService_charge("");
        repairBill.setTotal_cost("");
        repairBill.setRepair_master_name("");
        repairBill.setFinished_time("");
        repairBill.setMaterial_fee("");
        repairBill.setOwner_cost("");
        try {
            // Display names come from the first stored community, as in onCreate, not from the
            // room chosen through onActivityResult. On SQLException these fields stay unset and
            // the bill is still saved.
            List<Community> calls = Cdao.getCalls();
            Community community = calls.get(0);
            String city_name = community.getCity_name();
            String room_address = community.getRoom_address();
            repairBill.setCity_name(city_name);
            //报修户主
            repairBill.setOwner_name(SharedPreUtils.getString("nick_name", context));
            repairBill.setRoom_address(room_address);
            repairBill.setCommunity_name(community.getCommunity_name());

        } catch (SQLException e) {
            e.printStackTrace();
        }


        SharedPreUtils.putString("UpdateRepairsCache", new Gson().toJson(repairBill), context);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //这个是在我的小区点击后 返回的room_id  传入请求 刷新  返回的也是 list
        if (requestCode == 101 && resultCode == -1) {
            // resultCode -1 equals RESULT_OK. The picker returns a room_id, and that room's row
            // replaces the ids and address parts used by the upload.
            room_id = data.getStringExtra("room_id");
            try {
                Cdao = new CommunitDao(this);
                Community community = Cdao.getall(room_id).get(0);
                property_id = community.getProperty_id();
                community_id = community.getCommunity_id();
                mCity_name = community.getCity_name();
                mRoom_address = community.getRoom_address();
                //判断是否自动定位
                if(parent_class.equals("1")){
                    // In located mode the current address is kept; the new room address appears on
                    // the next switch to the left tab.
                    tvAddress.setText(mCity_name + mRoom_address);
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else if (resultCode == RESULT_OK && requestCode == SCANNIN_GREQUEST_CODE) {
            //处理扫描结果
            String result = data.getExtras().getString("result");
            Log.d("TAG==", result);
            if (result != null && !result.isEmpty()) {
                //请求物业地址
                GetAddress(result);
            }

        }
        // The super call runs after this handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the scanned location code to the QRC_location endpoint along with the session fields.
     * Its reply is what -133, whose branch only reports failures and does not change the address
     * field.
     */
    private void GetAddress(String scanResult) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "repair", "QRC_location");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("location_no", scanResult);
        Futil.xutils("https://repair-api.example:9098/", map, mHandler, -133);
    }

    /**
     * Created during activity construction on the main thread, so network replies posted to it run
     * on the UI thread and may touch views. Each reply carries a JSONObject whose state field
     * marks success ("1") or an error, and whose return_data holds the payload or message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1003) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // getInt followed by + "" turns a numeric state 1 into "1". State 4 asks the
                    // user to retry later, state 0 shows the server's return_data message, and any
                    // other state does nothing.
                    String str = obj.getInt("state") + "";
                    if (str.equals("1")) {
                        // On success, clears the fragments' static media and text so the next
                        // repair screen starts empty; the bill list then replaces this screen.
                        VoiceFragment.filevideo = null;
                        videoFragment.videoFile = null;
                        writtenWordsFragment.images = null;
                        writtenWordsFragment.content = "";
                        dialog1.dismiss();
                        startActivity(new Intent(
                                RepairsActivity.this.context, RepairsbillActivity1.class));
                        RepairsActivity.this.finish();
                    } else if (str.equals("4")) {
                        Futil.showErrorMessage(RepairsActivity.this.context, "稍后再试");
                    } else if (str.equals("0")) {
                        Futil.showErrorMessage(RepairsActivity.this.context, obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // Closes the progress dialog from the submit click as soon as the token reply
                    // arrives, before validation and upload.
                    dialog1.dismiss();
                    if ((obj.getInt("state") + "").equals("1")) {
                        // The token must be stored before xUtils1 runs, because xUtils1 reads it
                        // back from shared preferences.
                        SharedPreUtils.putString("save_token", obj.getJSONObject("return_data").getString("save_token"), context);
                        // Inputs are read again because the user could change them while the token
                        // request was pending.
                        time = tvTime.getText().toString();
                        File filevideo1 = VoiceFragment.filevideo;
                        List<File> filevideo = new ArrayList<>();
                        if (filevideo1 != null) {
                            filevideo.add(filevideo1);
                        }

                        File videoFile = videoFragment.videoFile;
                        List<File> videoFile1 = new ArrayList<>();
                        if (videoFile != null) {
                            videoFile1.add(videoFile);
                        }


                        List<File> images = writtenWordsFragment.images;
                        String content = writtenWordsFragment.content;


                        // Here images count as present whenever the list is non-null.
                        if (filevideo.size() == 0 & videoFile1.size() == 0 & images == null & TextUtils.isEmpty(content)) {
                            ToastUtil.show("请选择你需要的报修类型！");
                            return;
                        }

                        String address =  tvAddress.getText().toString();
                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.show("请添加定位地址！");
                            return;
                        }

                        String phone = mPhone.getText().toString();
                        if (TextUtils.isEmpty(phone)||!StringUtil.checkPhoneNum(phone)) {
                            ToastUtil.show("请添加正确手机号！");
                            return;
                        }

                        String lianxiren = mLianXiRen.getText().toString();
                        if (TextUtils.isEmpty(lianxiren)) {
                            ToastUtil.show("请添加联系人！");
                            return;
                        }

                        // Worked choice: a time field reading "尽快" or "尽 快" passes tag 0, so no
                        // serving_time is sent; a field holding a booked slot passes tag 1, and
                        // xUtils1 sends that text as serving_time.
                        if(time.equals("尽 快")|time.equals("尽快")){
                            xUtils1(lianxiren,phone,address,0,filevideo,writtenWordsFragment.images,videoFile1, "",writtenWordsFragment.content,0);
                        }else{
                            xUtils1(lianxiren,phone,address,1,filevideo,writtenWordsFragment.images,videoFile1, "",writtenWordsFragment.content,0);
                        }

                    } else {
                        // A failed token request shows return_data and leaves the form as it is.
                        Futil.showErrorMessage(RepairsActivity.this.context, obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what==-133){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // JSONObject.getString also accepts a numeric state, so both 1 and "1" count
                    // as success.
                    String str = obj.getString("state");
                    if (!str.equals("1")) {
                        Futil.showErrorMessage(RepairsActivity.this.context, obj.getString("return_data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(msg.what==-38){
                // The location flow's progress dialog closes whatever the outcome.
                dialog1.dismiss();

                JSONObject obj = (JSONObject) msg.obj;
                try {
                    String str = obj.getString("state");
                    if (str.equals("1")) {
                        JSONObject return_data = obj.optJSONObject("return_data");
                        if (return_data != null) {
                            // optString yields "" when address is missing, so mAddress never
                            // becomes null here. It is kept for switching back to the located tab.
                            mAddress = return_data.optString("address");
                            tvAddress.setText(mAddress+"");

                        }


                    } else {
                        Futil.showErrorMessage(RepairsActivity.this.context, obj.getString("return_data"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Other what codes fall through to the default Handler handling.
            super.handleMessage(msg);
        }
    };
    /**
     * The rr_write container, assigned in initView and measured for writeOffset.
     */
    RelativeLayout viewById;

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate so that broadcasts stop reaching a destroyed
        // activity.
        MyMessageReceiver.removeOnMessage(this);
        super.onDestroy();
    }

    @Override
    public void Receiver(Context context, Intent intent) {
        // Only broadcasts with this action carry the location result. An empty lat or lng ends the
        // lookup and closes the dialog; otherwise getUrl continues it.
        if("com.sellenex.application.AppcationHome".equals(intent.getAction())){
            String lat = intent.getStringExtra("lat");
            String lng = intent.getStringExtra("lng");
            if(TextUtils.isEmpty(lat)||TextUtils.isEmpty(lng)){
                dialog1.dismiss();
                ToastUtil.show("获取位置信息失败,请手动添加");
            }else{
               getUrl();
            }
        }
    }

    /**
     * Part of MyMessageReceiver.OnMessage; this screen ignores this callback.
     */
    @Override
    public void dengluReceiver(Context context, Intent intent) {

    }

    /**
     * Part of MyMessageReceiver.OnMessage; this screen ignores this callback too.
     */
    @Override
    public void Receiver() {

    }

}
