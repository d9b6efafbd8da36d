/*
 * Shows the service page for the first locally stored community: its title, property name,
 * address, logo, a menu list, a dial button and a customer-service popup. Community data comes
 * from CommunitDao, and initData sends a menu request whose JSON reply reaches mHandler, which
 * fills the views, the phone number and the service-staff list. ShareConfig.mCityid is shared
 * state that stops the same community being fetched twice until the view is destroyed.
 * getShareData sends a second request whose reply builds a bottom share dialog wired up by
 * share(). Clicks are ignored until mIs_real has been read from a stored community.
 */
package com.sellenex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.applist.MoreAppActivity;
import com.sellenex.applist.adapter.AppRootAdapter;
import com.sellenex.applist.bean.AppRootBean;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.DensityUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.PopupWindowPropertyKeFu;
import com.sellenex.util.ShareConfig;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yunchart.utils.DemoHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ServiceFragment extends Fragment implements OnClickListener {
    /**
     * Message code that mHandler uses to tell a menu reply from a share reply; getShareUrl below
     * is the other code.
     */
    private static final int mMenu_list = -242;
    private static final int getShareUrl = -243;
    /**
     * Log tag used by mHandler when it logs each menu reply.
     */
    private final String TAG="ServiceFragment";
    private Activity   context;
    private ImageView  mLogo;
    private TextView   mName;
    private TextView   mPeople;
	private TextView   mTitle_tv;
    private AppRootAdapter mAppRootAdapter;
    private List<AppRootBean> mAppRootBean;
    /**
     * Phone number from the last menu reply; empty or null means there is no number to dial, and
     * onClick shows a toast instead.
     */
    private String            property_telephone;
    private CommunitDao       mCommunitDao;
    /**
     * Read from the first stored community; while it is null or empty, onClick returns at once, so
     * neither the phone button nor the service popup responds.
     */
    private String            mIs_real;
    private MyDialog          mMyDialog;
    private RelativeLayout    mKF;
    /**
     * Service staff from the last menu reply; it stays null until a reply arrives, and initData
     * sets it back to null when no community is stored, which makes initPop do nothing.
     */
    private List<property_fullBean.ReturnDataBean.PropertyKefuBean> mProperty_kefu;
    private View              mRootView;

     /**
      * The four share_* fields are filled from a share reply before share() reads them to build
      * the web link and the button handlers.
      */
     private String share_title;
     private String share_content;
     private String share_images;
     private String share_url;
     private Dialog selectDialog;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initView must run before the community lookup because that lookup
        // writes into mTitle_tv, and mMyDialog must exist before initData, which shows it.
        context   = getActivity();
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        initView(view);
        mCommunitDao = com.sellenex.bean.CommunitDao.getInstance(getContext());
        if (mCommunitDao!=null){
            try {
                List<Community> list = mCommunitDao.queryAll();
                // Only the first stored community is used; an empty table leaves the title and
                // mIs_real unset.
                if(list!=null&&list.size()>0) {
                    Community                  community = list.get(0);
                    mIs_real=community.getIs_real();
                    mTitle_tv.setText(community.getCommunity_name());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        mMyDialog   = DialogUtils.GetDialog(context);
        mMyDialog.setCanceledOnTouchOutside(false);
        initData();
        // Runs after initView because it attaches the listener to mKF, which initView looks up.
        initClick(view);
        return view;
    }
    private void initClick(View view) {
        view.findViewById(R.id.phone).setOnClickListener(this);
        mKF.setOnClickListener(this);
    }
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the community is re-read and initData is
        // called. initData only sends a request if the community id has changed since the last
        // fetch.
        if (!hidden){
            if (mCommunitDao!=null){
                try {
                    List<Community> list = mCommunitDao.queryAll();
                    if(list!=null&&list.size()>0) {
                        Community                  community = list.get(0);
                        mIs_real=community.getIs_real();
                        mTitle_tv.setText(community.getCommunity_name());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                initData();
            }
        }
    }
    @Override
    public void onDestroyView() {
        // Clearing the shared id means the next view created fetches the menu again, even for the
        // same community.
        ShareConfig.mCityid="";
        super.onDestroyView();
    }
    private void initData() {
        // With no network, only a toast is shown, and the views keep whatever they last held.
        if (Futil.isNetworkConnected()){
            List<Community> list=null;
            try {
                list = mCommunitDao.queryAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if(null!=list&&list.size()>0) {
                Community community = list.get(0);
                HashMap<String, String> map = new HashMap<>();
                // Encrypt.setMap fills the map with the API entry for the menu list; user id and
                // session key come from saved preferences, with empty strings when absent.
                Encrypt.setMap(map, "ml_api", "menu", "menu_list");
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                String community_id = community.getCommunity_id();
                // The check prevents duplicate fetches. For example, mCityid starts as "", so
                // community "12" is fetched and mCityid becomes "12". Showing the fragment again
                // with "12" returns here, and switching to "15" fetches again. The id is stored
                // before the reply arrives, so a failed request is not retried for the same id.
                if (ShareConfig.mCityid.equals(community_id)) return;
                map.put("community_id", community_id);
                ShareConfig.mCityid=community_id;
                map.put("property_id", community.getProperty_id());
                map.put("city_id", community.getCity_id());
                LogG.V(map.toString());
                // The reply is delivered to mHandler with the code mMenu_list, and mHandler
                // dismisses the progress dialog.
                Futil.xutils("https://api-gateway.example:9098/", map, mHandler, mMenu_list);
                mMyDialog.show();
            }else{
				ToastUtil.show("未添加小区");
                // With no community stored, the phone number and staff list are cleared, so the
                // phone button shows its empty toast and the service popup does not open.
                property_telephone = "";
                mProperty_kefu     = null;
            }
        }else{
            ToastUtil.show("无网络");
        }

    }
    private void initView(View view) {
        mRootView = view.findViewById(R.id.root_view);
        RelativeLayout n=view.findViewById(R.id.title);
        // Top padding equal to the status-bar height keeps the title bar below the status bar.
        n.setPadding(0, StatusBarCompat.getStatusBarHeight(getContext()), 0, 0);
        mTitle_tv = view.findViewById(R.id.title_tv);
        mKF       = view.findViewById(R.id.rr_line_Consultation);
        mName     = view.findViewById(R.id.tv_property_name);
        mPeople   = view.findViewById(R.id.tv_address);
        mLogo     = view.findViewById(R.id.img_logo);
		
        // On API 21 and later, the logo is clipped to a rectangle with 10dp rounded corners,
        // measured from the view's current size each time the outline is asked for.
        if (Build.VERSION.SDK_INT >= 21) {
            mLogo.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 10));
                    }
                }
            });
            mLogo.setClipToOutline(true);
        }
        // Tapping the logo opens MoreAppActivity.
        mLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MoreAppActivity.class);
                startActivity(intent);
            }
        });
		
        RecyclerView recyclerView = view.findViewById(R.id.app_root);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself to its rows.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        mAppRootBean = new ArrayList<>();
        // mAppRootBean is the list object given to the adapter. mHandler refills this same object
        // in place and then notifies the adapter, instead of assigning a new list.
        mAppRootAdapter = new AppRootAdapter(context,(ArrayList<AppRootBean>)mAppRootBean);
        recyclerView.setAdapter(mAppRootAdapter);
    }
    
    /**
     * A cached popup for the current staff list. mHandler sets it to null on each menu reply.
     */
    private PopupWindowPropertyKeFu propertyKeFu;
    private void initPop() {
        List<property_fullBean.ReturnDataBean.PropertyKefuBean> list=mProperty_kefu;
        // With no staff list yet (no reply received, or no community), a tap on the service row
        // does nothing.
        if(null!=list){
            // The popup is built with the list current at that time and then reused. A refresh of
            // mProperty_kefu drops it, so the next one is built with the new list.
            if(propertyKeFu==null) {
                propertyKeFu=new PopupWindowPropertyKeFu(context, list);
                propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {
                    private ChatUserDao mInstance;
                    @Override
                        public void onClick(int position) {
                        // The click reads the current mProperty_kefu, the list this popup shows
                        // (a refresh drops the popup). The size check keeps a position from going
                        // out of range.
                        if(mProperty_kefu.size()>position){
                            // The tapped staff member is saved as a local chat user, found by chat
                            // account. An existing record gets the new nickname and avatar;
                            // otherwise a new record is added. Then the account and nickname are
                            // passed to DemoHelper.
                            property_fullBean.ReturnDataBean.PropertyKefuBean bean = mProperty_kefu.get(position);
                            String ID = bean.getChat_account();
                            mInstance= ChatUserDao.getInstance(context);
                            List<ChatUser> list=mInstance.queryByChatAccount(ID);
                            if(list!=null&&list.size()>0){
                                ChatUser chatUser=list.get(0);
                                chatUser.setNick_name(bean.getNick_name());
                                chatUser.setAvatar(bean.getAvatar());
                                mInstance.update(chatUser);
                            }else{
                                ChatUser chatUser=new ChatUser();
                                chatUser.setAvatar(bean.getAvatar());
                                chatUser.setChat_account(ID);
                                chatUser.setNick_name(bean.getNick_name());
                                mInstance.add(chatUser);
                            }
                            DemoHelper.getInstance().SendToUser(context, ID, bean.getNick_name());
                        }else{
                            ToastUtil.show("暂无客服信息");
                        }
                    }
                });
            }
            // The popup is shown anchored to the fragment's root view each time, whether it was
            // just built or reused.
            propertyKeFu.showPop(mRootView);
        }
    }
    
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A menu reply: "1" fills the page, "0" shows return_data as a message, and any other
            // state only logs the reply. The progress dialog is dismissed in every case.
            if(msg.what==mMenu_list){
                mMyDialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                String s = obj.optString("state");
                if(s.equals("1")){
                    JSONObject object =obj.optJSONObject("return_data");
                    if(object!=null){
                        // optString returns an empty string for missing keys, so every field below
                        // falls back to empty text instead of null.
                        mProperty_kefu     = property_fullBean.ReturnDataBean.PropertyKefuBean.arrayPropertyKefuBeanFromData(object.optString("kefu_list"));
                        // Dropping the cached popup makes the next tap build one from the new
                        // staff list.
                        propertyKeFu = null;
                        property_telephone ="" +object.optString("service_tel");
                        mName.setText(""+object.optString("property_full_name"));
                        mPeople.setText(""+object.optString("property_address"));
                        LoadPicture.GlideCache(context,object.optString("property_logo"),mLogo);
                        List<AppRootBean> list = AppRootBean.arrayAppRootBeanFromData(object.optString("menu_data"));
                        // The list is refilled in place and the adapter is notified afterwards, so
                        // the rows match the new menu.
                        mAppRootBean.clear();
                        mAppRootBean.addAll(list);
                        mAppRootAdapter.notifyDataSetChanged();
                    }
                }else if(s.equals("0")){
                    ToastUtil.show(obj.optString("return_data"));
                }
                Log.d(TAG, "handleMessage: ="+obj);
            }else if(msg.what==getShareUrl && isAdded()){
                JSONObject obj = (JSONObject) msg.obj;
                mMyDialog.dismiss();
                try {
                    // getString throws when a key is missing. The catch below then prints the
                    // error, and no dialog is built for that reply.
                    if(obj.getString("state").equals("1")){
                        JSONObject jsonObject = obj.getJSONObject("return_data");
                        share_title = jsonObject.getString("title");
                        share_content = jsonObject.getString("content");
                        share_images = jsonObject.getString("images");
                        share_url = jsonObject.getString("url");

                        // The dialog cannot be cancelled by touching outside it or by the back
                        // key. It closes only through its cancel text or a share button.
                        selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                        selectDialog.setCanceledOnTouchOutside(false);
                        selectDialog.setCancelable(false);
                        selectDialog.setContentView(R.layout.my_integral_share);
                        Window dialogWindow = selectDialog.getWindow();

                        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸

                        WindowManager.LayoutParams p = dialogWindow.getAttributes();
                        // The width is set to the full screen width, and the window is placed at
                        // the bottom.
                        p.width = d.widthPixels;

                        dialogWindow.setGravity(Gravity.BOTTOM);

                        TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);

                        quxiao.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                        // share() must run after setContentView and after the share_* fields are
                        // set, because it looks up the buttons in selectDialog and reads those
                        // fields.
                        share();
                        selectDialog.show();
                    }else{
                        ToastUtil.show("请求服务异常,请稍后再试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returning false leaves the message unmarked as handled by this callback.
            return false;
        }
    });
    private void share(){
        // One web-link object, built from the current share_* fields, is shared by all the
        // platform buttons set up below.
        final UMWeb web = new UMWeb(share_url);
        web.setTitle(share_title);
        web.setThumb(new UMImage(context, share_images));
        web.setDescription(share_content);
        // Each button starts a share action for one platform, with the same text, link and
        // callback.
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        // This button does no sharing; it shows a message and closes the dialog.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context,"开发中");
                selectDialog.dismiss();
            }
        });
    }
    /**
     * Reports the outcome of each share with a toast naming the platform; nothing happens when a
     * share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // A missing mIs_real means no community has been read yet, so both buttons stay inactive.
        if(TextUtils.isEmpty(mIs_real)){
            return;
        }
        switch (v.getId()) {
            case R.id.phone:
                if(!TextUtils.isEmpty(property_telephone)){
                    callPhone(property_telephone);
                }else{
                    ToastUtil.show("预留号码为空");
                }
                break;
            case R.id.rr_line_Consultation://物业客服
                initPop();
                break;
        }
    }
    //获取分享url
    public void getShareData(){
        if(Futil.isNetworkConnected()){
            HashMap<String,String>map=new HashMap<>();
            Encrypt.setMap(map,"ml_api","share","share_reg");
            map.put("user_id",SharedPreUtils.getString("member_id","",context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://api-gateway.example:9098/",map,mHandler,getShareUrl);
            // The progress dialog is dismissed when the reply is handled, or in onPause.
            mMyDialog.show();
        }else{
            ToastUtil.show("请检查网络连接");
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 makes the fragment re-read the community and call initData. A new
        // community is fetched, while an unchanged one stops at the id check in initData.
        if(requestCode==100&&mCommunitDao!=null){
            List<Community> list=null;
            try {
                list=mCommunitDao.queryAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if(list!=null&&list.size()>0) {
                Community                  community = list.get(0);
                mIs_real=community.getIs_real();
                mTitle_tv.setText(community.getCommunity_name());
            }
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onPause() {
		// Closing the progress dialog here keeps it from staying on screen after the fragment
		// leaves the foreground.
		if (mMyDialog.isShowing()){
			mMyDialog.dismiss();
		}
		super.onPause();
	}
	/**
	 * Builds a prompt saying the feature needs real-name verification. One button only closes it;
	 * the other may start verification.
	 */
	private void initselectvillage() {
        // Without an Activity, no dialog can be built, so the method returns.
        if(context==null)return;
        final Dialog dialogExit = new Dialog(context, R.style.circularDialog);
        dialogExit.setCanceledOnTouchOutside(true);
        dialogExit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        // The view gets a semi-transparent grey background, and the window is sized to wrap its
        // content below.
        view.setBackgroundColor(0x99999999);
        dialogExit.setContentView(view);
        WindowManager.LayoutParams p = dialogExit.getWindow().getAttributes();
        TextView tv_exit        = view.findViewById(R.id.tv_exit);
        TextView tv_njoinvillage = view.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("朕知道了");
        tv_njoinvillage.setText("去认证");
        tv_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExit.dismiss();
            }
        });
        tv_njoinvillage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to "N" when absent, so a user with no saved value is treated
                // as unverified.
                if (SharedPreUtils.getString("is_true_name", "N",context).equals("N")) {
                    List<Community> list = null;
                    try {
                        // A SQLException is ignored and leaves the list null, so nothing is saved
                        // and no screen is opened.
                        list = mCommunitDao.getCalls();
                    } catch (SQLException e) {

                    }
                    if (list != null && list.size() > 0) {
                        Community calls = list.get(0);
                        // The first record from getCalls is copied into preferences under several
                        // keys, some holding the same value (city id, community id and names twice
                        // each), before IdChangeActivity is started.
                        SharedPreUtils.putString("isBack", "y",context);
                        SharedPreUtils.putString("citys", calls.getCity_name(), context);
                        SharedPreUtils.putString("homes", calls.getCommunity_name(), context);
                        SharedPreUtils.putString("city_ids", calls.getCity_id(), context);
                        SharedPreUtils.putString("city_id", calls.getCity_id(), context);

                        SharedPreUtils.putString("home_ids", calls.getCommunity_id(), context);
                        SharedPreUtils.putString("Village_id", calls.getCommunity_id(), context);
                        SharedPreUtils.putString("mycommunity_ids", calls.getMycommunity_id(), context);
                        SharedPreUtils.putString("verify_type", calls.getVerify_type(), context);
                        SharedPreUtils.putString("cityNmamw", calls.getCity_name(), context);
                        SharedPreUtils.putString("VillageName", calls.getCommunity_name(), context);
                        calls.getRoom_id();

                        Intent mintent = new Intent(context, IdChangeActivity.class);
                        context.startActivity(mintent);
                    }
                }
                // The prompt closes whether or not verification was started.
                dialogExit.dismiss();
            }
        });
        TextView tv_villagename = view.findViewById(R.id.tv_villagename);
        tv_villagename.setText("只有通过实名认证才能使用此功能");
        // The size is set to wrap content and written back to the window before the dialog is
        // shown.
        context.getWindowManager().getDefaultDisplay();
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogExit.getWindow().setAttributes(p);
        dialogExit.show();
        return;
    }
	
}
