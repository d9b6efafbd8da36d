/*
 * Builds and runs a community home page with several sections: a pull-to-refresh screen with the
 * current community as title, weather and a rotating notice line, a paged grid of service menus, a
 * banner carousel, a lottery countdown, hot goods and headlines. xutils2 starts a reload. Its -49
 * reply goes through appzhu49, which fills the local community store and list and then calls
 * xutils3, whose -56 reply draws the page through appzhu56. duhuanxun replays the raw replies that
 * both handlers cache in shared preferences. handler and mHandler split the replies by message
 * code. The list field and the location index are shared by the switch popup, its dialogs, xutils4
 * and the unbind flow.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.sellenex.adapter.GvHomeAdapter;
import com.sellenex.adapter.HomeTuPagerAdapter;
import com.sellenex.adapter.JunZhongRecyclerAdapter;
import com.sellenex.adapter.TouTiaoAdapter;
import com.sellenex.applist.adapter.AppAdapter;
import com.sellenex.applist.bean.AppBean;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.BootAD;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.CommunityHome;
import com.sellenex.bean.HelpBean;
import com.sellenex.bean.HomeRedBao;
import com.sellenex.bean.Shop;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.WeatherBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.bean.bean.RecomFreinds;
import com.sellenex.bean.bean.adv_list;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.ActivityList;
import com.sellenex.discovery.activity.SideDiscountActivity;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.ShopActivity;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.loginactivity.SettingLoginActivity;
import com.sellenex.loginactivity.Update_Activity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.choujiang.ui.ChouActivity;
import com.sellenex.my.choujiang.view.TimeView;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.district.CellList;
import com.sellenex.my.district.FleaMarketActivity;
import com.sellenex.my.district.RealEstateInformation;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.my.view.CustomViewPager;
import com.sellenex.my.zhengwu.ZhiHuiZhengWuActivity;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DialogVisitors;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.PopupWindowHome;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StartSnapHelper;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.viewpagertransformer.MagicTransformer;
import com.sellenex.util.viewpagertransformer.TransitionEffect;
import com.sellenex.view.AutoVerticalScrollTextView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.GestureSwipeRefreshLayout;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.view.widget.ChageBgScrollView;
import com.sellenex.wuye.BianMinFuWu1Activity;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.DeliverWaterServiceActivity;
import com.sellenex.wuye.IdentityAuthenticationActivity;
import com.sellenex.wuye.JiankangguanjiaActivity;
import com.sellenex.wuye.JiazhengfuwuActivity;
import com.sellenex.wuye.JiazhengfuwuMore;
import com.sellenex.wuye.KuaidiActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.wuye.RunErrandsServiceActivity;
import com.sellenex.wuye.RunXiaDanServiceActivity;
import com.sellenex.wuye.ShequxinwenActivity;
import com.sellenex.wuye.WeixiufuwuActivity;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.wuye.ZhinengjiajuActivity;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.xiuxiu.MeiLinXiuXiuActivity;
import com.sellenex.yunchart.adapter.ShangRecyclerViewAdapter;
import com.sellenex.yunchart.logoin.LogoutHelper;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.terence.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Serves four callbacks: a single switch in onClick(View) for most buttons,
 * MyMessageReceiver.OnMessage for push messages, scroll changes from ChageBgScrollView, and
 * app-icon taps from AppAdapter through onClick(int). The host activity must also implement
 * ChageCom, because onAttach casts it to that type.
 */
public class Fragment1 extends Fragment implements OnClickListener, MyMessageReceiver.OnMessage, ChageBgScrollView.ChageListenr, AppAdapter.Click {
    private AutoVerticalScrollTextView mTvWeatherH;
    private TextView fragment1_title_textView;
    ChageBgScrollView mPullRefreshScrollView;
    private GridViewForScrollView mGvHome;
    private GvHomeAdapter mGvHomeAdapter;
    private View mBianMin;
    /**
     * Root view. It is inflated once and kept for the life of the fragment object, so later
     * onCreateView calls return it with all the adapters and data that init and the replies put
     * into it.
     */
    private View view;
    View views;
    private LinearLayout fragment1_linearlayout2;
    private LinearLayout fragment1_linearlayout;
    private RelativeLayout fragment_title_relativelayout;
    private ImageView fragment1_add_imageView;// 顶部加号
    private CustomViewPager fragment_viewPager2;// 广告位
    private HomeTuPagerAdapter mHomeTuPagerAdapter;
    private PagerAdapter adapter;
    private List<View> imgs; // 广告小圆点
    private PopupWindowHome home;
    private LinearLayout fragment1_linearlayout6;
    /**
     * mAlertDialog and mAlertDialog1 are built on first use and reused. Their confirm buttons read
     * location when clicked, not when the dialog was built, so reuse still acts on the latest
     * pick. mAlertDialog2 (unbind) is rebuilt on every long press so it captures the pressed
     * position.
     */
    private AlertDialog mAlertDialog, mAlertDialog1, mAlertDialog2;
    /**
     * The four page buckets of the menu pager. appzhu56 puts shown menu items 0-7 in the first,
     * 8-15 in the second, 16-23 in the third and 24 onward in the fourth. Each bucket backs one
     * GridView adapter.
     */
    private List<CommunityHome> mCommunityHomes, mCommunityHomes1, mCommunityHomes2, mCommunityHomes3;
    private ShuaXinShouReceiver mShuaXinShouReceiver;
    private ImageView mTianQiImg;
    private RecyclerView mListShang, mHelp;
    private ShangRecyclerViewAdapter mShangRecyclerViewAdapter;
    private JunZhongRecyclerAdapter mAdapter;
    private List<HelpBean> mList;
    private RelativeLayout mRlHelp;
    private TouTiaoAdapter mTouTiaoAdapter;
    private TextView mTianqi, mZhiLiang, mWendu, mXianXing, mXingQi, mCHnagCi;
    private TimeView mDaoJiShi;
    private CardView mChoujiang;
    /**
     * Lets the recommended-neighbours popup show once per fragment object. appzhu56 clears the
     * flag the first time it opens the popup.
     */
    private boolean pophome = true;
    private List<List<RecomFreinds>> mMData;
    private GridViewForScrollView mGvHome1, mGvHome2, mGvHome3;
    private GvHomeAdapter mGvHomeAdapter1, mGvHomeAdapter2, mGvHomeAdapter3;
    private View mView1, mView2, mView3, mView4;
    /**
     * Bound communities in server order. ListViewAdapter is constructed with this same instance.
     * appzhu49 appends to it, the -49 and -244 replies remove from it, and location and mDelpos
     * are indexes into it.
     */
    ArrayList<Community> list = new ArrayList<Community>();

    /**
     * code holds the scanned payload and type holds its kind. Both are set in onActivityResult and
     * sent by VisitorPasses. type also decides how the -146 reply is shown and is reset to empty
     * after a successful reply.
     */
    private String code;
    private RecyclerView mAppList;
    private AppAdapter mAppAdapter;
    private List<AppBean> mAppBeen;
    private Context context;
    private View mAppLoad;
    private List<HeadlinesBean.ReturnDataBean> return_data;
    /**
     * Local store of bound communities. Wherever the code needs the current community, it takes
     * the first entry of Cdao.getCalls() or queryAll().
     */
    CommunitDao Cdao;
    ListView listView;
    ListViewAdapter adapters;
    /**
     * True when the first stored community has is_real equal to Y. It is passed as the tag extra
     * to the service screens and as the first argument of TiaoZhuanUtils.Go.
     */
    boolean Cstate = false;
    private GestureSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by a pull-to-refresh so that the -49 and -56 replies can work out which of them should
     * stop the spinner.
     */
    boolean stat = false;
    /**
     * Position in list of the community picked in the switch popup. It stays -1 until an item is
     * tapped, and the -244 reply resets it to 0. xutils4 and the verify-first dialog read
     * list.get(location).
     */
    int location = -1;
    TextView tv_no;
    TextView tv_yes;
    TextView text;
    private TextView tv_tile;
    private TextView tv_switch;
    private TextView tv_validate;
    private TextView tv_cancel;
    private String mWeek;
    private List<WeatherBean> mWeatherBeanList;
    /**
     * Count of notices in mWeatherBeanList. The ticker is restarted only when it is above zero,
     * and it is the modulus applied to number.
     */
    private int mSize;
    private SimpleImageBanner mSibTheMostComlexUsage;
    private String type;
    /**
     * Set when the user leaves to bind a new community or after a successful switch, so the next
     * successful -49 reply closes the community popup. Tapping the title clears it so that the
     * reload it starts leaves the new popup open.
     */
    boolean isChange = false;
    private PopupWindow mPopupWindow;
    private View mInflate;
    private View popView_title;
    private PopupWindow popupWindow;
    private boolean isPagerAdapter = true;
    private boolean isAdd = true;
    String url;
    /**
     * appzhu49 fills property_telephone from the first community and appzhu56 fills weather_txt.
     * xiaoqu and lunbo get a non-empty marker once communities and banners have loaded. getData
     * reads the last three, and onDestroy empties them.
     */
    private String property_telephone ="", weather_txt= "", xiaoqu = "", lunbo = "";

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host does not implement ChageCom. A successful state 1
        // community reload calls chage() on the host.
        mChageCom = (ChageCom) context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Cleared so that a -49 reply arriving after detach skips chage(); the handler checks for
        // null before calling it.
        mChageCom = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call. Order matters: context and Cdao must exist before
        // init registers the receiver and builds adapters. init must also create the grids and
        // lists before duhuanxun replays cached data into them, and before xutils2 requests fresh
        // data.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1, container, false);
            context = getContext();
            Cdao = new CommunitDao(context);
            mSibTheMostComlexUsage = view.findViewById(R.id.sib_the_most_comlex_usage);
            // Registers for push-message callbacks; onDestroy removes this registration.
            MyMessageReceiver.setOnMessage(this);
            init();
            setListener();
            duhuanxun();
            xutils2();
            // Allows the notice ticker to run. onHiddenChanged turns it off and on, and appzhu56
            // only queues ticks while it is true.
            mShow = true;
        }
        // A view kept from an earlier call may still be attached to the old container. It is
        // detached first, because a view that already has a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onChage(int scrollX, int scrollY, int oldScrollX, int oldScrollY, float scale) {
        Log.d("chage", "onChage: x=" + scrollX + "--y=" + scrollY + "--oldx=" + oldScrollX + "--oldy=" + oldScrollY + "--scaleY=" + scale);
        double div = ArithUtil.div(scrollY > 700 ? 700 : scrollY, 700.0);
        int i = DensityUtil.dip2px(5);
        int mul = (int) ArithUtil.mul((div < 0.26 ? 0.26 : div), 255.0);
    }

    @Override
    public void onClick(int position) {
        // Ignores a position beyond the current app list, for example after a -247 reply has
        // replaced the list with fewer entries.
        if (mAppBeen.size() > position) {
            AppBean appBean = mAppBeen.get(position);
            TiaoZhuanUtils.Go(context,appBean);
        }
    }

    /**
     * Replays the last cached community-list and home replies from preferences so the page has
     * content before the network answers. The community cache is read for its return_data array
     * without checking state, so a cached failure reply only throws and is logged. appzhu49 calls
     * xutils3, so replaying it also sends a home-data request.
     */
    private void duhuanxun() {
        String appzhu49 = SharedPreUtils.getString("appzhu49", context);
        if (!TextUtils.isEmpty(appzhu49)) {
            try {
                JSONObject object = new JSONObject(appzhu49);
                JSONArray optJSONArray = object.getJSONArray("return_data");
                appzhu49(optJSONArray);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        String appzhu56 = SharedPreUtils.getString("appzhu56", context);
        if (!TextUtils.isEmpty(appzhu56)) {
            try {
                JSONObject object = new JSONObject(appzhu56);
                appzhu56(object);
            } catch (JSONException e) {
               e.printStackTrace();
            }
        }
    }

    boolean isChanged = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the stored verify_type on every resume. The verify-first dialog writes it again
        // from the chosen community.
        SharedPreUtils.putString("verify_type", "", context);
    }

    private void setListener() {
        fragment1_title_textView.setOnClickListener(this);
        fragment1_add_imageView.setOnClickListener(this);
    }

    private void init() {
        // Needs context, which onCreateView sets before calling init.
        requestReceiver();
        // Every list is created here, before the adapter that receives it. Later updates change
        // these same instances in place and then call notifyDataSetChanged.
        mAppBeen = new ArrayList<>();
        mLists = new ArrayList<>();
        mImgs = new ArrayList<>();
        return_data = new ArrayList<>();
        mCommunityHomes = new ArrayList<>();
        mCommunityHomes1 = new ArrayList<>();
        mCommunityHomes2 = new ArrayList<>();
        mCommunityHomes3 = new ArrayList<>();
        mList = new ArrayList<>();
        mAppLoad = view.findViewById(R.id.appload);
        mBianMin = view.findViewById(R.id.rl_bianmin);
        mHelp = view.findViewById(R.id.rl_help);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mHelp.setLayoutManager(linearLayoutManager1);
        mAdapter = new JunZhongRecyclerAdapter(mList, getContext());
        mHelp.setAdapter(mAdapter);
        StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(mHelp);

        mRlHelp = view.findViewById(R.id.rely_help);
        mTianQiImg = view.findViewById(R.id.shuxian);
        RecyclerView recyclerView = view.findViewById(R.id.rl_toutiao);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        mTouTiaoAdapter = new TouTiaoAdapter(return_data, getContext());
        recyclerView.setAdapter(mTouTiaoAdapter);
        SharedPreUtils.putString("canshow", "true", getContext());
        myDialog = DialogUtils.GetDialog(getActivity());
        mDaoJiShi = view.findViewById(R.id.daojishi);
        fragment_title_relativelayout = (RelativeLayout) view.findViewById(R.id.fragment_title_relativelayout);
        ArithUtil.mul(255.0, 0.26);
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
        // Pads the title bar by the status bar height so its content starts below the status bar.
        fragment_title_relativelayout.setPadding(0, statusBarHeight, 0, 0);
        mChoujiang = view.findViewById(R.id.choujiang);
        mChoujiang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lottery opens only while the countdown view shows the exact in-progress text
                // that appzhu56 passes to it while the event runs. Any other text shows the
                // not-started toast.
                if (mDaoJiShi.getText().toString().equals("活动进行中")) {
                    Intent intent = new Intent(context, ChouActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.show("活动暂未开始");
                }
            }
        });
        mCHnagCi = view.findViewById(R.id.chang);
        mPullRefreshScrollView = view.findViewById(R.id.PullToRefreshScrollView);
        swipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
                                                //指定下拉图标的偏移大小,偏移距离是从最小值开始。
        swipeRefreshLayout.setProgressViewOffset(true, DensityUtil.dip2px(10), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
        mPullRefreshScrollView.setChageListenr(this);
        // A pull reloads the community list, which chains on to the home data, and sets stat so
        // the two replies can tell the spinner came from a pull.
        swipeRefreshLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xutils2();
                stat = true;
            }
        });
        fragment1_title_textView = view.findViewById(R.id.fragment1_title_textView);

        mTvWeatherH = view.findViewById(R.id.tv_notice_content);
        mTvWeatherH.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // number is the ticker position advanced by each -9888 tick, so a tap opens the
                // notice currently on screen. Example: number 7 with 3 notices gives index 1. A
                // notice with an empty show_url only shows a toast, and an empty notice_content
                // falls back to a generic title.
                if (mWeatherBeanList != null && mWeatherBeanList.size() > 0) {
                    int i = number % mWeatherBeanList.size();
                    if (mSize > (i)) {
                        WeatherBean weatherBean = mWeatherBeanList.get(i);
                        String name = weatherBean.getNotice_content();
                        if (TextUtils.isEmpty(name)) {
                            name = "公告";
                        }
                        String show_url = weatherBean.getShow_url();
                        if (!TextUtils.isEmpty(show_url)) {
                            Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                            intent.putExtra("from", name);
                            intent.putExtra("url", show_url);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.show("此通知未添加相应打开链接");
                        }

                    }
                }
            }
        });

        // These views, like the shortcuts in initTu and the dialog buttons, go to the shared
        // onClick(View) switch.
        view.findViewById(R.id.qiandao_img).setOnClickListener(this);
        view.findViewById(R.id.fragment1_more1).setOnClickListener(this);
        view.findViewById(R.id.rr_more).setOnClickListener(this);
        view.findViewById(R.id.fragment1_shuiguo).setOnClickListener(this);
        view.findViewById(R.id.ll_express).setOnClickListener(this);
        view.findViewById(R.id.ll_deliverWater).setOnClickListener(this);
        view.findViewById(R.id.ll_Housekeeping).setOnClickListener(this);
        view.findViewById(R.id.ll_repair).setOnClickListener(this);

        mAppList = (RecyclerView) view.findViewById(R.id.app_list);
        // Five-column grid of app entries, filled by the -247 reply and opened through
        // onClick(int).
        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(context, 5);
        linearLayoutManager2.setAutoMeasureEnabled(true);
        mAppList.setLayoutManager(linearLayoutManager2);
        mAppAdapter = new AppAdapter(mAppBeen, getContext());
        mAppAdapter.setClick(this);
        mAppList.setAdapter(mAppAdapter);

        fragment1_add_imageView = (ImageView) view.findViewById(R.id.fragment1_add_imageView);

        fragment1_linearlayout2 = (LinearLayout) view.findViewById(R.id.fragment1_linearlayout2);
        fragment1_linearlayout = (LinearLayout) view.findViewById(R.id.fragment1_linearlayout);
        fragment_viewPager2 = (CustomViewPager) view.findViewById(R.id.fragment_viewPager2);
        RelativeLayout relativeLayout = view.findViewById(R.id.woyaoxiadan);
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RunErrandsServiceActivity.class));
            }
        });
        // The four menu pages are inflated from the same layout with no parent. They only appear
        // once appzhu56 adds them to mLists for the pager.
        mView1 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome = (GridViewForScrollView) mView1.findViewById(R.id.gv_home);
        //初始化此App应用集合数据
        mGvHomeAdapter = new GvHomeAdapter(mCommunityHomes, context);
        //加载Grid的适配器
        mGvHome.setAdapter(mGvHomeAdapter);
        // Only the first page carries the fixed shortcut images wired in initTu.
        initTu();

        mView2 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome1 = (GridViewForScrollView) mView2.findViewById(R.id.gv_home);
        //初始化此App应用集合数据
        mGvHomeAdapter1 = new GvHomeAdapter(mCommunityHomes1, context);
        //加载Grid的适配器
        mGvHome1.setAdapter(mGvHomeAdapter1);

        mView3 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome2 = (GridViewForScrollView) mView3.findViewById(R.id.gv_home);
        //初始化此App应用集合数据
        mGvHomeAdapter2 = new GvHomeAdapter(mCommunityHomes2, context);
        //加载Grid的适配器
        mGvHome2.setAdapter(mGvHomeAdapter2);

        mView4 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
        mGvHome3 = (GridViewForScrollView) mView4.findViewById(R.id.gv_home);
        //初始化此App应用集合数据
        mGvHomeAdapter3 = new GvHomeAdapter(mCommunityHomes3, context);
        //加载Grid的适配器
        mGvHome3.setAdapter(mGvHomeAdapter3);

        //集合图解适配器
        mHomeTuPagerAdapter = new HomeTuPagerAdapter(mLists);
        // Keeps up to four neighbouring pages alive, which covers the most pages appzhu56 can
        // create.
        fragment_viewPager2.setOffscreenPageLimit(4);
        fragment_viewPager2.setAdapter(mHomeTuPagerAdapter);

        fragment_viewPager2.setPageTransformer(true, MagicTransformer.getPageTransformer(TransitionEffect.Depth));
        // mImgs is still empty at this point, so the dots take effect only after appzhu56 adds
        // them and calls this again.
        setImageView(0, mImgs);
        // Selecting a page lights its dot and dims the others.
        fragment_viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setImageView(position, mImgs);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 关于标题动态布局的dialog
        popView_title = LayoutInflater.from(context).inflate(R.layout.pop_title_layout, null);
        // 绑定新小区
        popView_title.findViewById(R.id.bangding_relativelayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, City1.class));
                // The next successful -49 reply will close the popup, because the user may come
                // back with a newly bound community.
                isChange = true;
            }
        });
        //关闭按钮
        popView_title.findViewById(R.id.title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        listView = popView_title.findViewById(R.id.listView);
        // Built on the list field itself, so after appzhu49 or the unbind reply change it,
        // notifyDataSetChanged shows the new rows.
        adapters = new ListViewAdapter(list);
        listView.setAdapter(adapters);
        initlistClick();
        // The switch dialog body is inflated once. Its three buttons go to onClick(View), and
        // showPopwindow wraps it in menuWindow on the first unverified pick.
        views = LayoutInflater.from(context).inflate(R.layout.dialog_switchvillage, null);
        tv_tile = views.findViewById(R.id.tv_title);
        tv_switch = views.findViewById(R.id.tv_switch);
        tv_validate = views.findViewById(R.id.tv_validate);
        tv_cancel = views.findViewById(R.id.tv_cancel);
        tv_tile.setText("是否切换为当前小区？");
        tv_switch.setText("切换");
        tv_validate.setText("先认证");
        tv_cancel.setText("取消");
        tv_switch.setOnClickListener(this);
        tv_validate.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        text = views.findViewById(R.id.text);

        mShops = new ArrayList<>();
        mListShang = view.findViewById(R.id.rl_shangList);
        mShangRecyclerViewAdapter = new ShangRecyclerViewAdapter(context, mShops);
        mListShang.setAdapter(mShangRecyclerViewAdapter);
        GridLayoutManager linearLayoutManager3 = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager3.setAutoMeasureEnabled(true);
        mListShang.setLayoutManager(linearLayoutManager3);
        mMoreShop = view.findViewById(R.id.fragment2_more2);
        mMoreShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HotMoreFood.class));
            }
        });
        mWendu = view.findViewById(R.id.tv_wendu);
        mTianqi = view.findViewById(R.id.tv_tianqi);
        mZhiLiang = view.findViewById(R.id.zhiliang);
        mXingQi = view.findViewById(R.id.tv_xingqi);
        mXianXing = view.findViewById(R.id.xianxing);
        view.findViewById(R.id.home_shop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ShopActivity.class));
            }
        });
        view.findViewById(R.id.zhihuizhengwu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));
            }
        });
        view.findViewById(R.id.wuyeguanjia).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first stored community as the current one. A database error is
                // swallowed and handled like an empty store, which shows a toast instead of
                // opening the screen.
                Community calls = null;
                try {
                    List<Community> lists  = Cdao.queryAll();
                    if (lists != null && lists.size()>0) {
                        calls = lists.get(0);
                    }
                } catch (SQLException e) {
                }
                if (calls != null) {
                    // Property phone and weather text come from appzhu49 and appzhu56; they are
                    // empty strings until those have run.
                    context.startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", Cstate).
                            putExtra("property_full_name", calls.getProperty_full_name()).
                            putExtra("property_telephone", property_telephone).
                            putExtra("weather_txt", weather_txt)
                    );
                } else {
                    ToastUtil.show("未添加有效小区");
                }
            }
        });
        view.findViewById(R.id.zhinengjiaju).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", Cstate));
            }
        });
    }

    /**
     * Listens for the shaxinshouye action to reload the page; the banner route for app_key 55 also
     * sends it. onDestroy unregisters it through unregisterMessageReceiver.
     */
    private void requestReceiver() {
        mShuaXinShouReceiver = new ShuaXinShouReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shaxinshouye");
        context.registerReceiver(mShuaXinShouReceiver, intentFilter);
    }

    private void unregisterMessageReceiver() {
        context.unregisterReceiver(mShuaXinShouReceiver);
    }

    /**
     * Wires the fixed shortcut images on the first menu page to onClick(View).
     */
    private void initTu() {
        ImageView imageNotice = (ImageView) mView1.findViewById(R.id.image_notice);
        ImageView repairsImg = (ImageView) mView1.findViewById(R.id.repairs_img);
        ImageView praseImg = (ImageView) mView1.findViewById(R.id.prase_img);
        ImageView complainImg = (ImageView) mView1.findViewById(R.id.complain_img);
        ImageView xinxizixunImg = (ImageView) mView1.findViewById(R.id.xinxizixun_img);
        ImageView wuyebillImg = (ImageView) mView1.findViewById(R.id.wuyebill_img);
        ImageView yujiaofeiImg = (ImageView) mView1.findViewById(R.id.yujiaofei_img);
        ImageView homeleaseImg = (ImageView) mView1.findViewById(R.id.homelease_img);
        TextView textTu1 = (TextView) mView1.findViewById(R.id.textTu1);
        TextView textTu2 = (TextView) mView1.findViewById(R.id.textTu2);
        TextView textTu3 = (TextView) mView1.findViewById(R.id.textTu3);
        TextView textTu4 = (TextView) mView1.findViewById(R.id.textTu4);
        TextView textTu5 = (TextView) mView1.findViewById(R.id.textTu5);
        TextView textTu6 = (TextView) mView1.findViewById(R.id.textTu6);

        yujiaofeiImg.setOnClickListener(this);
        wuyebillImg.setOnClickListener(this);
        xinxizixunImg.setOnClickListener(this);
        complainImg.setOnClickListener(this);
        praseImg.setOnClickListener(this);
        repairsImg.setOnClickListener(this);
        imageNotice.setOnClickListener(this);
        homeleaseImg.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Drops the queued -9888 tick while hidden so nothing updates an invisible page. When
        // shown again it queues a new tick after 3 seconds, but only if notices exist. The
        // hasMessages check stops a second queued message from doubling the tick rate.
        if (hidden) {
            mShow = false;
            if (mHandler.hasMessages(-9888)) {
                mHandler.removeMessages(-9888);
            }
        } else {
            mShow = true;
            if (mSize > 0 && !mHandler.hasMessages(-9888)) {
                mHandler.sendEmptyMessageDelayed(-9888, 3000);
            }
        }
        super.onHiddenChanged(hidden);
    }

    private boolean mShow;

    /**
     * Public reload for the host. It does not set stat, so the -49 reply stops any running spinner
     * itself.
     */
    public void setRefresh() {
        xutils2();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPagerAdapter = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Gives dot positon the selected drawable and every other dot the unselected one. Example:
     * three dots and position 1 give pro5, pro4, pro5. An empty list changes nothing.
     */
    private void setImageView(int positon, List<ImageView> imgs) {
        for (int i = 0; i < imgs.size(); i++) {
            if (positon == i)
                imgs.get(i).setImageResource(R.drawable.pro4);
            else
                imgs.get(i).setImageResource(R.drawable.pro5);
        }
    }

    @Override
    public void onClick(View view) {
        // One switch serves the title, header popup, update prompt, shortcut images, service rows
        // and switch-dialog buttons. An id not listed falls through to default.
        switch (view.getId()) {
            case R.id.saoyisao: // 扫一扫
                mPopupWindow.dismiss();
                Intent intent = new Intent(context, MipcaActivityCapture.class).putExtra("id", 520);
                // The scanner result comes back through onActivityResult with request code 108.
                startActivityForResult(intent, 108);
                break;
            case R.id.rr_goto:
                // The update prompt's buttons act only while it is showing. rr_goto opens the
                // update screen with the url stored by the -10000 reply and leaves the prompt
                // open. Only exit closes it, because showPopwindow1 makes the prompt
                // non-cancelable.
                if (menuWindows.isShowing()) {
                    startActivity(new Intent(context, Update_Activity.class).putExtra("url", url));
                }
                break;
            case R.id.fragment1_more1:
                try {
                    // Uses the ids of the first stored community, as the other community-scoped
                    // shortcuts below do.
                    startActivity(new Intent(context, ShequxinwenActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()).putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.exit:
                if (menuWindows.isShowing()) {
                    menuWindows.dismiss();
                }
                break;
            case R.id.fragment1_add_imageView:
                showPopUp(view);
                break;
            case R.id.wuyebill_img:
                startActivity(new Intent(context, SideDiscountActivity.class));
                break;
            case R.id.xiuxiu:
                mPopupWindow.dismiss();
                startActivity(new Intent(context, MeiLinXiuXiuActivity.class));
                break;
            case R.id.xinxizixun_img:
                startActivity(new Intent(context, FleaMarketActivity.class));
                break;
            case R.id.qiandao_img:
                // Sign-in first fetches a save token. The -10000 reply passes that token to
                // xutils, whose -43 reply reports the result.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                break;
            case R.id.yujiaofei_img:
                startActivity(new Intent(context, JiazhengfuwuMore.class));
                break;

            case R.id.image_notice:
                try {
                    startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", Cstate)
                    .putExtra("property_full_name",Cdao.getCalls().get(0).getProperty_full_name())
                    .putExtra("property_telephone",property_telephone)
                    .putExtra("weather_txt",weather_txt)
                    );
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.fragment1_title_textView:
                try {
                    // Fills the popup from the local store so it shows something at once. Both
                    // branches then reload from the server, and the -49 reply rebuilds list again.
                    List<Community> communities = Cdao.queryAll();
                    if (communities.size()>0) {
                        list.clear();
                        list.addAll(communities);
                        adapters.notifyDataSetChanged();
                        xutils2();
                    }else {
                        xutils2();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Cleared so the reload started just above does not close the popup that is about
                // to open.
                isChange = false;
                showDropView(fragment1_title_textView, popView_title, 0, 0,true);
                break;
            case R.id.fragment1_shuiguo:
                // Sends the legwork permission check and shows progress; the -212 reply dismisses
                // it.
                pauduan();
                myDialog.show();
                break;
            case R.id.complain_img:
                startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", Cstate));
                break;
            case R.id.prase_img:
                try {
                    startActivity(new Intent(context, JiankangguanjiaActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()).putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.repairs_img:
                startActivity(new Intent(context, RealEstateInformation.class));
                break;
            case R.id.homelease_img:
                try {
                    startActivity(new Intent(context, ActivityList.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_express:
                try {
                    startActivity(new Intent(context, KuaidiActivity.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_deliverWater:
                startActivity(new Intent(context, DeliverWaterServiceActivity.class));
                break;
            case R.id.ll_Housekeeping:
                startActivity(new Intent(context, JiazhengfuwuActivity.class));
                break;
            case R.id.rr_more:
                startActivity(new Intent(context, BianMinFuWu1Activity.class));
                break;
            case R.id.ll_repair:
                startActivity(new Intent(context, WeixiufuwuActivity.class));
                break;
            case R.id.tv_switch:
                // Switch button of the unverified-community dialog. location was set by the item
                // click that opened the dialog, so the -1 check only catches a dialog shown
                // without a pick.
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                if (location == -1) {
                    ToastUtil.show("请重新选择。。。");
                } else {
                    // Shared with the verified-item path in initlistClick, and both build the same
                    // dialog. Confirming clears the cart and sends xutils4 for the community at
                    // location. Cancelling also closes the community popup.
                    if (mAlertDialog == null) {
                        mAlertDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShopCartDao.getInstance(context).clear();
                                xutils4();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }).setMessage("切换小区会清空购物车确定切换吗?").create();
                    }
                    mAlertDialog.show();
                }
                break;
            case R.id.tv_validate:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                String verify_type = SharedPreUtils.getString("is_true_name", "N", getActivity());// 实名制状态
                // Confirming clears the cart and writes the chosen community's city, community and
                // verification fields under several preference keys. It then opens
                // IdChangeActivity and closes the popup, without sending the change_community
                // request that the other path sends.
                if (mAlertDialog1 == null) {
                    mAlertDialog1 = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShopCartDao.getInstance(context).clear();
                            SharedPreUtils.putString("isBack", "y", context);
                            SharedPreUtils.putString("citys", list.get(location).getCity_name(), context);
                            SharedPreUtils.putString("homes", list.get(location).getCommunity_name(), context);
                            SharedPreUtils.putString("city_ids", list.get(location).getCity_id(), context);
                            SharedPreUtils.putString("city_id", list.get(location).getCity_id(), context);
                            SharedPreUtils.putString("home_ids", list.get(location).getCommunity_id(), context);
                            SharedPreUtils.putString("Village_id", list.get(location).getCommunity_id(), context);
                            SharedPreUtils.putString("mycommunity_ids", list.get(location).getMycommunity_id(), context);
                            SharedPreUtils.putString("verify_type", list.get(location).getVerify_type(), context);
                            SharedPreUtils.putString("cityNmamw", list.get(location).getCity_name(), context);
                            SharedPreUtils.putString("VillageName", list.get(location).getCommunity_name(), context);
                            String room_id = list.get(location).getRoom_id();
                            startActivity(new Intent(context, IdChangeActivity.class));
                            popupWindow.dismiss();
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    }).setMessage("切换小区会清空购物车确定切换吗?").create();
                }
                mAlertDialog1.show();
                break;

            case R.id.tv_cancel:
                if (menuWindow.isShowing()) {
                    menuWindow.dismiss();
                }
                // Cancel closes both the switch dialog and the community popup.
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Asks the server to unbind mycommunity_id. The -244 reply removes the entry at mDelpos
     * locally and switches to the first community. When offline, only a toast is shown and nothing
     * else changes.
     */
    public void xutils6(String mycommunity_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "del_my_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("mycommunity_id", mycommunity_id);
            Futil.xutils("https://api.example:9098/", map, handler, -244);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void initlistClick() {
        // 长按解绑
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Refuses to unbind when only one community is bound. That guarantees the -244
                // reply leaves at least one entry for xutils4 to switch to.
                if (list.size() > 1) {
                    if (list.size() > position) {
                        // Verified communities cannot be unbound.
                        if (list.get(position).getIs_real().equals("Y")) {
                            ToastUtil.show("认证小区不能解绑");
                        } else {
                            // 每次重新创建，确认时解绑的是当前长按的小区
                            mAlertDialog2 = new AlertDialog.Builder(context).setMessage("确定解绑此小区吗?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unbinding the entry at position 0 also clears the shopping
                                    // cart.
                                    if (position==0) {
                                        ShopCartDao.getInstance(context).clear();
                                    }
                                    String comId = list.get(position).getMycommunity_id();
                                    xutils6(comId);
                                    // The reply comes back as a Handler message, which is only
                                    // processed after this callback returns, so mDelpos is set
                                    // before the -244 handler reads it.
                                    mDelpos = position;
                                    if (Futil.isNetworkConnected()) {
                                        myDialog.show();
                                    }
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            mAlertDialog2.show();

                        }
                    } else {
                        ToastUtil.show("请重新选择");
                    }
                } else {
                    ToastUtil.show("不能解绑全部小区");
                }
                // Returning true consumes the long press so the item click does not fire as well.
                return true;
            }
        });
        // 点击切换
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A verified community goes straight to the cart-clearing confirmation. An
                // unverified one opens the dialog offering switch, verify-first and cancel.
                location = position;
                if (list.get(position).getIs_real().equals("Y")) {
                    if (location == -1) {
                        ToastUtil.show("请重新选择。。。");
                    } else {
                        if (mAlertDialog == null) {
                            mAlertDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ShopCartDao.getInstance(context).clear();
                                    xutils4();
                                }
                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                    }
                                }
                            }).setMessage("切换小区会清空购物车确定切换吗?").create();
                        }
                        mAlertDialog.show();
                    }
                } else {
                    // menuWindow is built on the first unverified pick and shown again later, so
                    // the single views body is never given to a second dialog.
                    if (isShow) {
                        menuWindow.show();
                    } else {
                        showPopwindow(views);
                        isShow = true;
                    }
                }
            }
        });
    }

    /**
     * Builds the header menu popup once and shows it below the tapped view on each call. Its two
     * entries go to onClick(View), which dismisses it. The focusable and outside-touchable
     * settings plus a background drawable let a tap outside close it.
     */
    private void showPopUp(View view) {
        if (mPopupWindow == null) {
            mInflate = LayoutInflater.from(context).inflate(R.layout.popwindows_mune1, null);
            mInflate.findViewById(R.id.saoyisao).setOnClickListener(this);
            mInflate.findViewById(R.id.xiuxiu).setOnClickListener(this);
            mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        mPopupWindow.showAsDropDown(view);
    }

    /**
     * Becomes true once showPopwindow has created menuWindow.
     */
    boolean isShow;// 是否弹出pop判断
    /**
     * menuWindow is the community switch dialog and menuWindows the update prompt. The -10000
     * reply only builds the prompt while menuWindows is null, and nothing here sets it back to
     * null.
     */
    public Dialog menuWindow;
    public Dialog menuWindows;

    /**
     * Wraps view in a titleless dialog 90% of the screen width, for example 972 px on a 1080 px
     * screen. context must be an Activity for the cast.
     */
    public void showPopwindow(View view) {
        menuWindow = new Dialog(context, R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(view);
        WindowManager.LayoutParams lp = menuWindow.getWindow().getAttributes();
        int xx = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (0.9 * xx); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(lp);
        menuWindow.show();
    }

    /**
     * Update prompt: titleless and 70% of the screen width, for example 756 px on 1080 px. Back
     * and outside touches are ignored, so only the exit button closes it.
     */
    public void showPopwindow1(View view) {
        menuWindows = new Dialog(context, R.style.dialog3);
        menuWindows.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindows.setCanceledOnTouchOutside(false);
        menuWindows.setCancelable(false);
        menuWindows.setContentView(view);
        WindowManager.LayoutParams lp = menuWindows.getWindow().getAttributes();
        int xx = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (0.7 * xx); // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindows.getWindow().setAttributes(lp);
        menuWindows.show();
    }

    /**
     * Returns true while communities, banners or weather text have not loaded. Example: after
     * appzhu49 but before any banner, lunbo is still empty, so the result is true.
     */
    public boolean getData () {
        if (TextUtils.isEmpty(weather_txt)|TextUtils.isEmpty(xiaoqu)|TextUtils.isEmpty(lunbo) ){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Undoes the registrations made in onCreateView and init, removes any queued ticker tick, and
     * empties the markers that getData reads.
     */
    @Override
    public void onDestroy() {
        xiaoqu = "";
        lunbo = "";
        weather_txt="";
        MyMessageReceiver.removeOnMessage(this);
        unregisterMessageReceiver();
        mHandler.removeMessages(-9888);
        super.onDestroy();
    }

    /**
     * Works as a toggle. If popupWindow is showing, it is dismissed and nothing else happens.
     * Otherwise a new full-screen focusable popup is built around popview and shown over the
     * activity's main view: centred when b is true, at the top otherwise. popupWindow always
     * refers to the latest popup created.
     */
    public void showDropView(View anchor, View popview, int x, int y,boolean b) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setAnimationStyle(R.style.uptodown);

            if (b) {
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.CENTER, 0, 0);
            }else {
                // 获取状态栏高度
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                Log.d("TAG", "statusBarHeight==" + statusBarHeight);
                popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Same toggle as showDropView, but anchored. With b true the popup is full-size, animated and
     * dropped below anchor. With b false it is content-sized and offset by x and y.
     */
    public void showDropView2(View anchor, View popview, int x, int y, boolean b) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            int wid , hei;
            if (b) {
                wid = ViewGroup.LayoutParams.MATCH_PARENT;
                hei = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                wid = ViewGroup.LayoutParams.WRAP_CONTENT;
                hei = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            popupWindow = new PopupWindow(popview, wid, hei, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            if (b)
                popupWindow.setAnimationStyle(R.style.uptodown);
            if (b) {
                popupWindow.showAsDropDown(anchor);
            }else {
                popupWindow.showAsDropDown(anchor, x, y);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 108 counts, and an empty pwd is ignored. key
        // becomes type and pwd becomes code. The save token then arrives on mHandler as -852,
        // which calls VisitorPasses.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            Bundle bundle = data.getExtras();
            String key = bundle.getString("key");
            String pwd = bundle.getString("pwd");
            if (pwd != null && !pwd.isEmpty()) {
                type = key;
                code = pwd;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), mHandler, -852);
                myDialog.show();
            }
        }
    }

    /**
     * Sends the scanned code and its type along with the save token. The -146 reply dismisses the
     * progress dialog shown in onActivityResult.
     */
    private void VisitorPasses(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[qr_type]", type);
            map.put("subd[qr_code]", code);
            Encrypt.setMap(map, "ml_api", "qrc", "auto_qrc");
            LogG.V(map.keySet().toString());
            Futil.xutils("https://api.example:9098/", map, mHandler, -146);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private MyDialog myDialog;
    /**
     * Main-thread handler for the QR flow (-852, -146), the legwork permission check (-212) and
     * the notice ticker (-9888).
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token for the QR flow. If the state is not 1, the progress dialog closes and the
            // scan is dropped.
            if (msg.what == -852) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String result = jsonObject.getString("state");
                    if (result.equals("1")) {
                        String save_token = jsonObject.getJSONObject("return_data").getString("save_token");
                        VisitorPasses(save_token);
                    } else {
                        myDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -212) {
                // Legwork permission reply. State 1 routes on audit_result, and each of those
                // branches closes the progress dialog that pauduan started. State 0 shows the
                // server's message.
                JSONObject json = (JSONObject) msg.obj;
                String state = json.optString("state");
                if (state.equals("1")) {
                    // 打开派人云送审核页面
                    JSONObject return_data = json.optJSONObject("return_data");
                    if (return_data != null) {
                        String audit_result = return_data.optString("audit_result");// A审核中 Y已通过 N未通过,请重新添加派人云送审核
                        switch (audit_result) {
                            case "A":// 审核中
                                myDialog.dismiss();
                                Futil.showErrorMessage(getContext(), "飞人权限审核中");
                                break;
                            case "Y":// 已通过
                                myDialog.dismiss();
                                // 直接进入下单
                                Intent intent = new Intent(getContext(), RunXiaDanServiceActivity.class);
                                startActivity(intent);
                                break;
                            case "N":// 未通过
                                myDialog.dismiss();
                                Futil.showErrorMessage(getContext(), "审核未通过,请重新提交审核!");
                                // 打开未通过页面
                                Intent intent1 = new Intent(getContext(), IdentityAuthenticationActivity.class);
                                startActivity(intent1);
                                break;
                            case "NO":// 未添加审核信息
                                myDialog.dismiss();
                                // 打开审核页面，提交
                                Intent intent2 = new Intent(getContext(), IdentityAuthenticationActivity.class);
                                startActivity(intent2);
                                break;
                            default:
                                myDialog.dismiss();
                                break;
                        }
                    }

                } else if (state.equals("0")) {
                    myDialog.dismiss();
                    ToastUtil.show(json.optString("return_data"));
                }
            } else if (msg.what == -9888) {
                // Advances the notice line: number grows by one and is taken modulo mSize, then
                // the next tick is queued 3 seconds later. The loop keeps itself going until a
                // tick is removed or the text view is null. Example: with 3 notices, number 5
                // becomes 6, which shows index 0.
                if (mTvWeatherH==null){
                    return;
                }
                mTvWeatherH.next();
                number++;
                mTvWeatherH.setText(mWeatherBeanList.get(number % mSize).getNotice_content());
                mHandler.sendEmptyMessageDelayed(-9888, 3000);
            } else if (msg.what == -146) {
                // The progress dialog closes whatever the state. On state 1, type V shows a
                // visitor dialog built from return_data and type R opens the repair details; type
                // is then cleared.
                JSONObject jsonObject = (JSONObject) msg.obj;
                LogG.V(jsonObject.toString());
                myDialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        if (type.equals("V")) {
                            JSONObject data = jsonObject.getJSONObject("return_data");
                            new DialogVisitors(getActivity(), data.toString()).showDialog();
                        } else if (type.equals("R")) {
                            openScannedRepair(jsonObject);
                        }
                        type = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Main-thread handler for sign-in (-10000, -43), the app list (-247), the community list
     * (-49), home data (-56), community switch (-51) and unbind (-244) replies.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The token starts the sign-in request. The same reply may carry upgrade_info, which
            // opens the update prompt only while menuWindows has never been built.
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String result = jsonObject.getString("state");
                    if (result.equals("1")) {
                        String save_token = jsonObject.getJSONObject("return_data").getString("save_token");
                        xutils(save_token);
                        JSONObject upgrade_info = jsonObject.optJSONObject("upgrade_info");
                        if (upgrade_info != null && menuWindows == null) {
                            url = upgrade_info.optString("url");
                            View updateView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment1_update, null);
                            updateView.findViewById(R.id.rr_goto).setOnClickListener(Fragment1.this);
                            updateView.findViewById(R.id.exit).setOnClickListener(Fragment1.this);
                            showPopwindow1(updateView);
                        }
                    } else {
                        ToastUtil.show("请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -43) {
                // Sign-in result. Success, and a message containing the already-signed-in text,
                // both open the points screen after one second. State 4 fetches a new token and
                // tries again through -10000.
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(json.getString("return_data"));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(context, IntegralActivity1.class));
                            }
                        }, 1000);
                    } else if (state.equals("4")) {
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                    } else {
                        String message = json.getString("return_data");
                        ToastUtil.show(message);
                        if (message.contains("已经签到")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(context, IntegralActivity1.class));
                                }
                            }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -247) {// 应用市场
                // The loading view that xutilsapp showed is hidden before parsing, so it also
                // disappears when the reply fails.
                mAppLoad.setVisibility(View.GONE);
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        List<AppBean> appBeen = AppBean.arrayAppBeanFromData(json.getString("return_data"));
                        mAppBeen.clear();
                        mAppBeen.addAll(appBeen);
                        mAppAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(json.getString("return_data"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -49) {// 多小区

                JSONObject json = (JSONObject) msg.obj;
                // The raw reply is cached before any check, failures included, for duhuanxun to
                // replay on the next creation.
                SharedPreUtils.putString("appzhu49", json.toString(), context);
                // During a pull refresh onRefresh sets stat, so a successful reply only clears the
                // flag and leaves the spinner running. The -56 reply, requested later through appzhu49
                // and xutils3, then finds stat false and stops it. A reload not started by pulling,
                // or a reply that requests no home data, stops the spinner here.
                if (stat) {
                    stat = false;
                    if (!"1".equals(json.optString("state")) && !"3".equals(json.optString("state"))) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {
                    // getInt accepts a number or a numeric string. Anything else throws, and the
                    // catch stops the spinner.
                    String state = json.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONArray array = json.getJSONArray("return_data");
                        if (array == null) {
                            context.startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        // An empty community list sends the user to the login settings screen with
                        // flag 1 and finishes the home activity.
                        if (array.length() == 0) {
                            context.startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        // The store and list are emptied before appzhu49 refills them, so the
                        // reply replaces their contents instead of adding to them.
                        if (array.length() > 0) {
                            Cdao.clear();
                            list.clear();
                            appzhu49(array);
                            // Only state 1 notifies the host through chage(); state 3 reloads the
                            // same way without that call.
                            if (mChageCom != null) {
                                mChageCom.chage();
                            }
                            // A popup left open by a bind or a switch is closed once the new list
                            // has loaded.
                            if (isChange) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    } else if (state.equals("3")) {
                        JSONArray array = json.getJSONArray("return_data");
                        if (array == null) {
                            context.startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        if (array.length() == 0) {
                            context.startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
                            HomeActivity.instance.finish();
                            return;
                        }
                        if (array.length() > 0) {
                            Cdao.clear();
                            list.clear();
                            appzhu49(array);
                            if (isChange) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    } else if (state.equals("405")) {
                        // State 405 ends the session: the app sends a finish broadcast guarded by
                        // the app's permission, logs out, stops JPush and, 3 seconds later, opens
                        // the registration screen through the application context.
                        ToastUtil.show(json.getString("return_data"));
                        Intent intent = new Intent();
                        intent.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                        intent.putExtra("message", "finish");
                        AppcationUtils.getInstance().getContext().sendBroadcast(intent, "com.meilin.cpprh.permission.MeiLinReceiver");
                        LogoutHelper.logout(AppcationUtils.getInstance().getContext());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppcationUtils.getInstance().getContext().startActivity(new Intent(AppcationUtils.getInstance().getContext(), RegistActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }, 3000);
                        JPushInterface.stopPush(AppcationUtils.getInstance().getContext());// 推送停止
                    } else if (json.getString("return_data").equals("网络错误！")) {
                        // Later failures are told apart by their return_data text. If that key is
                        // missing, getString throws and the catch stops the spinner.
                        Futil.showErrorMessage(context, "网络错误！");
                    } else if (json.getString("return_data").equals("会员不存在！")) {
                        ToastUtil.show("会员不存在或已被删除!");
                        // After half a second, the registration screen opens and the host activity
                        // is finished.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getContext(), RegistActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }, 500);
                    } else {
                        String returnData = json.optString("return_data");
                        if (!TextUtils.isEmpty(returnData)) {
                            ToastUtil.show(returnData);
                        }
                    }
                } catch (JSONException | SQLException e) {
                    // A parse or store error stops the spinner.
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            } else if (msg.what == -56) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Cached and then rendered. During a pull, stat is only still set here if this
                // reply beat the -49 reply; it is then cleared and the -49 reply stops the
                // spinner.
                SharedPreUtils.putString("appzhu56", jsonObject.toString(), context);
                if (stat) {
                    stat = false;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
                appzhu56(jsonObject);
            } else if (msg.what == -51) {
                JSONObject json = (JSONObject) msg.obj;
                // Switch result. Success sets isChange and reloads the list, whose reply closes
                // the popup. Failure shows the server's message.
                myDialog.dismiss();
                try {
                    String state = json.getInt("state") + "";
                    if (state.equals("1")) {
                        isChange = true;// 标示切换小区
                        xutils2();// 回到原来的页面时就要刷新数据
                    } else {
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -244) {
                // Unbind result. On success, the entry at mDelpos is removed from list and from
                // the store if it is still in range; a store error there is ignored. Example: with
                // three communities, unbinding position 2 leaves two, and the page switches to
                // position 0.
                myDialog.dismiss();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(json.getString("return_data"));
                        if (list.size()>mDelpos){
                            Community community = list.get(mDelpos);
                            list.remove(mDelpos);
                            try {
                                Cdao.remove(community);
                            } catch (SQLException e) {
                            }
                        adapters.notifyDataSetChanged();
                        }
                        // location 0 points xutils4 at the first remaining entry; the long-press
                        // check guarantees one remains.
                        location = 0;
                        xutils4();
                    } else if (state.equals("0")) {
                        String message = json.optString("return_data");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.show(message);
                        } else {
                            ToastUtil.show("删除失败");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private ChageCom mChageCom;
    /**
     * Pager dots, one per page in mLists. appzhu56 rebuilds them and setImageView colours them.
     */
    private List<ImageView> mImgs;
    /**
     * Notice ticker position. It only grows and is reduced modulo mSize when used. New notices
     * reset it to 0.
     */
    private int number = 0;
    /**
     * Position of the community being unbound, read by the -244 reply.
     */
    private int mDelpos;
    private TextView mMoreShop;
    private List<Shop> mShops;
    /**
     * Pages shown by the menu pager: the first one to four of mView1 to mView4, in order, as
     * appzhu56 fills them.
     */
    private List<View> mLists;

    /**
     * Called on the host after a successful state 1 community reload.
     */
    public interface ChageCom {
        public void chage();
    }

    /**
     * Sends the legwork permission request with the user, session and city and community ids. The
     * -212 reply on mHandler decides which screen opens. Preferences are read through
     * DownFileDao.mContext instead of the fragment's context.
     */
    public void pauduan() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "leger_home");// 飞人权限接口
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        Futil.addCityIdAndCommCommunityID(map, DownFileDao.mContext, true);
        Log.d("qing", map.keySet().toString());
        Futil.xutils("https://api.example:9098/", map, mHandler, -212);
    }

    /**
     * Signs in with the save token and the stored lng1 and lat1 coordinates; the result arrives on
     * handler as -43.
     */
    public void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sign", "sign_on");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("sign[lng]", SharedPreUtils.getString("lng1", "", context));
            map.put("sign[lat]", SharedPreUtils.getString("lat1", "", context));
            Futil.xutils("https://api.example:9098/", map, handler, -43);
        } else {
            ToastUtil.show("没网络，请检查网络连接...");
        }
    }

    /**
     * Makes list.get(location) the current community on the server. location must be a valid
     * index, set by an item click or reset to 0 after an unbind. Shows progress, which the -51
     * reply dismisses.
     */
    public void xutils4() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "change_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
            map.put("comn[community_id]", list.get(location).getCommunity_id());
            map.put("comn[community_name]", list.get(location).getCommunity_name());
            Futil.xutils("https://api.example:9098/", map, handler, -51);
            myDialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Starts a full reload: the community list (-49), which leads through appzhu49 to the home
     * data, and the app list (-247) at the same time. When offline it only shows a toast.
     */
    public void xutils2() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "community", "my_community");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.xutils("https://api.example:9098/", map, handler, -49);
            xutilsapp();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Fetches the app menu for the community and city ids in preferences and shows the loading
     * view, which the -247 reply hides. When offline it stops the pull spinner.
     */
    public void xutilsapp() {
        if (Futil.isNetworkConnected()) {
            mAppLoad.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "menu", "my_menu_list");
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("city_id", SharedPreUtils.getString("city_id", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.xutils("https://api.example:9098/", map, handler, -247);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.show("无网络");
        }
    }

    /**
     * Fetches home data for the community, city and verification flag that appzhu49 has just
     * stored; the reply arrives as -56.
     */
    public void xutils3() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "meilin");
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("city_id", SharedPreUtils.getString("city_id", context));
            map.put("is_true", SharedPreUtils.getString("is_real", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.xutils("https://api.example:9098/", map, handler, -56);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            ToastUtil.show("无网络");
        }
    }

    /**
     * Requests headlines for community_id, with the reply posted to handler as -139.
     */
    public void xutils5(String community_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "news", "headlines");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            Futil.xutils("https://api.example:9098/", map, handler, -139);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
        Log.d("lalalala", "首页更新");
    }

    @Override
    public void Receiver() {

    }

    @Override
    public void Receiver(Context context, Intent intent) {

    }

    /**
     * Fills Adialogexit with a two-button prompt saying real-name verification is required. The
     * first button closes it; the second opens the community list screen and closes it. The dialog
     * closes on back or on an outside touch and sizes to its content.
     */
    public void initselectvillage(final Context context, final Dialog Adialogexit) {
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        inflate.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(inflate);
        WindowManager.LayoutParams lps = Adialogexit.getWindow().getAttributes();
        TextView tv_exit = (TextView) inflate.findViewById(R.id.tv_exit);
        TextView tv_njoinvillage = (TextView) inflate.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("朕知道了");
        tv_njoinvillage.setText("去认证");
        tv_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();
            }
        });
        tv_njoinvillage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), CellList.class);
                context.startActivity(intent);
                Adialogexit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) inflate.findViewById(R.id.tv_villagename);
        tv_villagename.setText("只有通过实名认证才能使用此功能");
        @SuppressWarnings("deprecation")
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        lps.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(lps); // 设置窗口高度
        Adialogexit.show();
    }

    /**
     * Turns a scanned repair reply into a RepairBill and opens its detail screen. A missing
     * required key throws JSONException, which is only logged, so nothing opens.
     */
    private void openScannedRepair(JSONObject jsonObject) {// 事件详情
        try {
            JSONObject data = jsonObject.getJSONObject("return_data");
            RepairBill repairbill = new RepairBill();
            repairbill.setPaid_time(data.getString("paid_time"));
            repairbill.setSort_class(data.getString("sort_class"));
            repairbill.setParent_class(data.getString("parent_class"));
            repairbill.setServing_time(data.getString("serving_time"));
            repairbill.setRepair_id(data.getString("repair_id"));
            String repair_status = data.getString("repair_status");
            repairbill.setRepair_status(repair_status);
            repairbill.setRepair_time(data.getString("repair_time"));
            repairbill.setRepair_no(data.getString("repair_no"));
            repairbill.setPay_type(data.getString("pay_type"));
            repairbill.setDescription(data.getString("description"));
            repairbill.setPaid_fee(data.getString("paid_fee"));
            repairbill.setRoom_id(data.getString("room_id"));
            repairbill.setIs_paid(data.getString("is_paid"));
            repairbill.setCancel_reason(data.getString("cancel_reason"));
            repairbill.setRepair_qrcode(data.getString("repair_qrcode"));// 二维码
            // 资源信息
            JSONObject ivv = data.getJSONObject("ivv_json");
            JSONArray voice = ivv.getJSONArray("voice");
            // Each voice entry overwrites the previous one, so the bill keeps only the last voice
            // and its length. The video loop below works the same way, while images are collected
            // into a list.
            if (voice.length() > 0) {
                for (int j = 0; j < voice.length(); j++) {
                    JSONObject vo = voice.getJSONObject(j);
                    repairbill.setVoice(vo.getString("voice"));
                    repairbill.setVoice_time(vo.getString("voice_time"));
                }
            }

            JSONArray images = ivv.getJSONArray("images");
            List<String> imags = new ArrayList<>();
            if (images.length() > 0) {
                for (int j = 0; j < images.length(); j++) {
                    JSONObject image = images.getJSONObject(j);
                    imags.add(image.getString("images"));
                }
            }
            repairbill.setImages(imags);
            JSONArray video = ivv.getJSONArray("video");
            if (video.length() > 0) {
                for (int k = 0; k < video.length(); k++) {
                    JSONObject vi = video.getJSONObject(k);
                    repairbill.setVideo(vi.getString("video"));
                    repairbill.setVideo_img(vi.getString("video_img"));
                }
            }

            JSONObject repaird = data.getJSONObject("repaird");
            repairbill.setCome_in_time(repaird.getString("come_in_time"));
            repairbill.setCome_out_time(repaird.getString("come_out_time"));
            repairbill.setService_charge(repaird.getString("service_charge"));
            repairbill.setTotal_cost(repaird.getString("total_cost"));
            repairbill.setRepair_master_name(repaird.getString("repair_master_name"));
            repairbill.setFinished_time(repaird.getString("finished_time"));
            repairbill.setMaterial_fee(repaird.getString("material_fee"));
            repairbill.setOwner_cost(repaird.getString("owner_cost"));

            JSONObject room_info = data.getJSONObject("room_info");
            repairbill.setCity_name(room_info.getString("city_name"));
            repairbill.setOwner_name(room_info.getString("owner_name"));
            repairbill.setRoom_address(room_info.getString("room_address"));
            repairbill.setCommunity_name(room_info.getString("community_name"));
            String room_id = room_info.getString("room_id");
            // Maps the status text to the state extra: pending gives 1, in progress or assigned 2,
            // handled 3, done 4, cancelled or invalid 5. Any other status gives an empty string.
            String stat = "";
            if (repair_status.equals("待处理")) {
                stat = "1";
            } else if (repair_status.equals("处理中") || repair_status.equals("已分配")) {
                stat = "2";
            } else if (repair_status.equals("已处理")) {
                stat = "3";
            } else if (repair_status.equals("已完成")) {
                stat = "4";
            } else if (repair_status.equals("已取消") || repair_status.equals("已无效")) {
                stat = "5";
            }
            startActivity(new Intent(context, RepairInfoActivity.class).putExtra("data", repairbill).putExtra("room_id", room_id).putExtra("state", stat));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the whole page when the refresh broadcast registered in requestReceiver arrives.
     */
    public class ShuaXinShouReceiver extends BroadcastReceiver {// 刷新首页
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("shuaxin", "接受广播");
            xutils2();
        }
    }

    /**
     * Resumes JPush if it was stopped, then sets the alias from meilin_code and a tag set covering
     * property, sex, room, city, age band, community, building, unit and agent. Each tag is a
     * prefix plus a value, so an empty value still produces the bare prefix.
     */
    private void setJPush(String property_id, String city_id, String community_id, String building_id, String room_id, String agent_id) {

        boolean pushStopped = JPushInterface.isPushStopped(AppcationUtils.getInstance().getContext());
        Log.d("TAG", "pushStopped===" + pushStopped);
        if (pushStopped) {// 推送已停止
            JPushInterface.resumePush(getContext());// 推送可用
        }
        String JPushSetAlias = SharedPreUtils.getString("meilin_code", context);// 获取用户名
        String sex = SharedPreUtils.getString("sex", context);
        String unit_number = SharedPreUtils.getString("unit_number", context);
        String birthday = SharedPreUtils.getString("birthday", context);
        int age = 0;
        try {
            age = Futil.getAge(birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 年龄分段
        String dependsOn;
        // Examples: age 25 gives D1, 30 gives D2, 50 or more gives D4. 17, or an unreadable
        // birthday that leaves age at 0, gives D.
        if (age >= 18 && age < 30) {
            dependsOn = "D1";
        } else if (age >= 30 && age < 40) {
            dependsOn = "D2";
        } else if (age >= 40 && age < 50) {
            dependsOn = "D3";
        } else if (age >= 50) {
            dependsOn = "D4";
        } else {
            dependsOn = "D";
        }
        Set<String> set = new HashSet<String>();//生成set集合，用于传入tag
        set.add("P" + property_id);// 物业
        set.add("S" + sex);// 性别
        set.add("R" + room_id);// 房间
        set.add("A" + city_id);// 城市
        set.add(dependsOn);// 年龄
        set.add("C" + community_id);// 小区
        set.add("B" + building_id);// 建筑物
        // Joins building and unit without a separator; for example, building 12 and unit 3 give
        // U123.
        set.add("U" + building_id + unit_number);//单元
        set.add("AG" + agent_id);//agent

        // The result code and alias are only logged.
        JPushInterface.setAliasAndTags(context, JPushSetAlias, set, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d("TAGlalala", "i=====" + i + "--" + s);
            }
        });
    }

    private void setAdapter(final ViewPager viewPager, final List<View> datas, LinearLayout linearLayout) {
    }

    /**
     * Rows of the community switch popup: city and community name, the room address or a no-room
     * placeholder, and a verified or unverified mark based on is_real. Row views are reused
     * through a holder kept in the view tag.
     */
    public class ListViewAdapter extends BaseAdapter {
        ArrayList<Community> list;

        public ListViewAdapter(ArrayList<Community> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_district_cell_list_item, null);
                viewHoder.xiaoqu = (TextView) convertView.findViewById(R.id.xiaoqu);
                viewHoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
                viewHoder.flag = (ImageView) convertView.findViewById(R.id.flag);
                viewHoder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            // City and community name joined by a bullet.
            viewHoder.xiaoqu.setText(list.get(position).getCity_name() + " • " + list.get(position).getCommunity_name());
            if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
                viewHoder.address.setText(list.get(position).getRoom_address());
            } else {
                viewHoder.address.setText("暂无房间号");
            }
            // Only the exact value Y counts as verified.
            if (list.get(position).getIs_real().equals("Y")) {
                viewHoder.flag.setImageResource(R.drawable.dui3);
                viewHoder.renzh.setText("已认证");
            } else {
                viewHoder.flag.setImageResource(R.drawable.cuo);
                viewHoder.renzh.setText("未认证");
            }
            return convertView;
        }

        class ViewHoder {
            TextView xiaoqu, renzh, address;
            ImageView flag;
        }
    }

    /**
     * Parses the community array and adds each entry to both the store and list. The -49 reply
     * empties both first; the cached replay does not. The first array element also writes
     * building_id, unit_number and property_telephone. Afterwards the first stored community
     * becomes current: it sets the title, preferences, push tags, Cstate and grid clicks, and
     * xutils3 requests its home data.
     */
    private void appzhu49(JSONArray array) throws JSONException, SQLException {// 多小区
        Log.d("appzhu49", "执行了");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            Community calls = new Community();
            calls.setCity_id(jsonObject.getString("city_id"));
            calls.setCity_name(jsonObject.getString("city_name"));
            calls.setCommunity_id(jsonObject.getString("community_id"));
            calls.setCommunity_name(jsonObject.getString("community_name"));
            calls.setIs_default(jsonObject.getString("is_default"));
            calls.setIs_real(jsonObject.getString("is_real"));
            calls.setMycommunity_id(jsonObject.getString("mycommunity_id"));
            calls.setRoom_address(jsonObject.getString("room_address"));
            calls.setRoom_id(jsonObject.getString("room_id"));
            calls.setVerify_type(jsonObject.getString("verify_type"));
            calls.setProperty_id(jsonObject.getString("property_id"));
            calls.setProperty_full_name(jsonObject.getString("property_full_name"));
            calls.setIs_pay(jsonObject.getString("is_pay"));
            calls.setShow_smart_lock(jsonObject.getString("show_smart_lock"));
            // Optional fields are set only when present and non-empty. The getString fields above
            // throw if a key is missing, which aborts the whole parse.
            String counter_fee_rate = jsonObject.optString("counter_fee_rate");
            if (!TextUtils.isEmpty(counter_fee_rate)) {
                calls.setCounter_fee_rate(counter_fee_rate);
            }
            String agent_id = jsonObject.optString("agent_id");
            if (!TextUtils.isEmpty(agent_id)) {
                calls.setAgent_id(agent_id);
            }
            String alipay = jsonObject.optString("alipay");
            if (!TextUtils.isEmpty(alipay)) {
                calls.setAlipay(alipay);
            }
            String wxpay = jsonObject.optString("wxpay");
            if (!TextUtils.isEmpty(wxpay)) {
                calls.setWxpay(wxpay);
            }
            String unionpay = jsonObject.optString("unionpay");
            if (!TextUtils.isEmpty(unionpay)) {
                calls.setUnionpay(unionpay);
            }
            String longpay = jsonObject.optString("longpay");
            if (!TextUtils.isEmpty(longpay)) {
                calls.setLongpay(longpay);
            }
            String community_no = jsonObject.optString("community_no");
            if (!TextUtils.isEmpty(community_no)) {
                calls.setCommunity_no(community_no);
            }
            String building_id = jsonObject.getString("building_id");
            String unit_number = jsonObject.getString("unit_number");
            calls.setBuilding_id(building_id);
            calls.setUnit_number(unit_number);
            if (i == 0) {
                SharedPreUtils.putString("building_id", jsonObject.getString("building_id"), context);
                SharedPreUtils.putString("unit_number", jsonObject.getString("unit_number"), context);

                property_telephone = jsonObject.getString("property_telephone");
                SharedPreUtils.putString("property_telephone", property_telephone, context);
            }
            Cdao.add(calls);
            list.add(calls);
        }
        adapters.notifyDataSetChanged();
        // Marks communities as loaded for getData.
        xiaoqu = "youle";

        if (Cdao.getCalls().size() > 0) {
            fragment1_title_textView.setText(Cdao.getCalls().get(0).getCommunity_name());
            SharedPreUtils.putString("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id(), context);
            String city_id = Cdao.getCalls().get(0).getCity_id();
            final String property_id = Cdao.getCalls().get(0).getProperty_id();
            final String community_id = Cdao.getCalls().get(0).getCommunity_id();
            // building_id is read back from the preference the first array element wrote, not from
            // the stored community.
            String building_id = SharedPreUtils.getString("building_id", context);
            String room_id = Cdao.getCalls().get(0).getRoom_id();
            String is_real = Cdao.getCalls().get(0).getIs_real();
            setJPush(property_id, city_id, community_id, building_id, room_id, Cdao.getCalls().get(0).getAgent_id());
            SharedPreUtils.putString("community_id", community_id, context);
            SharedPreUtils.putString("city_id", city_id, context);
            SharedPreUtils.putString("is_real", is_real, context);
            // Called after the community, city and is_real preferences above are written, because
            // xutils3 reads them.
            xutils3();
            if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {

                Cstate = true;
            } else {
                Cstate = false;
            }
            // Grid taps look up the bucket and the first stored community at tap time, so they
            // still match after appzhu56 refills the buckets.
            mGvHome.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // 拿到我的小区，以及小区认证情况
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes.get(position), Cdao.getCalls().get(0),property_telephone,weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });

            mGvHome1.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes1.get(position), Cdao.getCalls().get(0),property_telephone,weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });

            mGvHome2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes2.get(position), Cdao.getCalls().get(0),property_telephone,weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });

            mGvHome3.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes3.get(position), Cdao.getCalls().get(0),property_telephone,weather_txt);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
        }
    }

    /**
     * Draws every home section from the reply, and only when state is 1. Sections run in order and
     * parsing stops at the first missing required key. For example, a reply without community
     * leaves the menus, notices, banners and headlines as they were, after the weather and lottery
     * have already been updated.
     */
    private void appzhu56(JSONObject json) {// 首页
        if (json == null) return;
        try {
            String state = json.getInt("state") + "";
            if (state.equals("1")) {
                mShops.clear();
                String ishelp, is_show_service;
                mMData = new ArrayList<>();
                // This local return_data hides the headline list field, which is reached further
                // down as this.return_data.
                JSONObject return_data = json.optJSONObject("return_data");
                if (return_data == null) return;
                JSONObject hcmenu = return_data.optJSONObject("hcmenu");
                if (hcmenu != null) {
                    is_show_service = hcmenu.optString("is_show_service");
                    ishelp = hcmenu.optString("is_show_help");
                } else {
                    is_show_service = "";
                    // Without hcmenu, the service strip hides and help notices are skipped.
                    ishelp = "N";
                }

                if (is_show_service.equals("Y")) {// 首页为展示便民服务栏
                    mBianMin.setVisibility(View.VISIBLE);
                } else {
                    mBianMin.setVisibility(View.GONE);
                }


                // 开机大广告页
                String boot_adv = return_data.optString("boot_adv");
                // Boot ad images are preloaded into Glide's disk cache, and the raw JSON is saved
                // under openAD.
                List<BootAD> bootADList = BootAD.arrayBootADFromData(boot_adv);
                int size = bootADList.size();
                for (int i = 0; i < size; i++) {
                    BootAD bootAD = bootADList.get(i);
                    Glide.with(getContext()).load(bootAD.getImg_url()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                }
                SharedPreUtils.putString("openAD", boot_adv, context);

                // 当前城市天气
                JSONObject weadata = return_data.optJSONObject("weadata");
                if (weadata != null) {
                    String temp1 = weadata.optString("temp1");
                    mWendu.setText(temp1);
                    String weather = weadata.optString("weather");
                    mTianqi.setText(weather);
                    String pol = weadata.optString("pol");
                    mZhiLiang.setText(pol);

                    String img1 = weadata.optString("img1");
                    synchronized (mTianQiImg) {
                        try {
                            LoadPicture.GlideCacheF(this, img1, mTianQiImg);
                        } catch (IllegalArgumentException e) {

                        }
                    }
                }
                // Joins week_data and car_limit with a space. Example: values W and C give "W C",
                // while only C gives " C" with a leading space.
                mWeek = "";
                String week_data = return_data.optString("week_data");
                if (!TextUtils.isEmpty(week_data)) {
                    mWeek = mWeek + week_data;
                }
                String car_limit = return_data.optString("car_limit");
                if (!TextUtils.isEmpty(car_limit)) {
                    mWeek = mWeek + " " + car_limit;
                }
                mXianXing.setText(mWeek);
                String lunar_data = return_data.optString("lunar_data");
                if (!TextUtils.isEmpty(lunar_data)) {
                    mXingQi.setText(lunar_data);
                }
                // any_notice
                JSONArray anynoticearray = return_data.optJSONArray("any_notice");
                // Help notices show only when the hcmenu flag is Y and there is at least one
                // notice. Otherwise the section hides and mList keeps its old items.
                if (anynoticearray != null && anynoticearray.length() > 0 && ishelp.equals("Y")) {
                    mRlHelp.setVisibility(View.VISIBLE);
                    mList.clear();
                    for (int i = 0; i < anynoticearray.length(); i++) {
                        HelpBean helpBean = new HelpBean();
                        JSONObject jsonObject = (JSONObject) anynoticearray.get(i);

                        if (jsonObject != null) {
                            String article_id = jsonObject.optString("article_id");
                            if (!TextUtils.isEmpty(article_id)) {
//                              通知ID
                                helpBean.setArticle_id(article_id);
                            }
                            String article_title = jsonObject.optString("article_title");
                            if (!TextUtils.isEmpty(article_title)) {
//                             通知标题
                                helpBean.setArticle_title(article_title);
                            }
                            String article_url = jsonObject.optString("article_url");
                            if (!TextUtils.isEmpty(article_url)) {
//                              通知链接
                                helpBean.setArticle_url(article_url);
                            }
                            String remarks = jsonObject.optString("remarks");
                            if (!TextUtils.isEmpty(remarks)) {
//                               描述
                                helpBean.setRemarks(remarks);
                            }
                            String address = jsonObject.optString("address");
                            if (!TextUtils.isEmpty(address)) {
//                               地址
                                helpBean.setAdress(address);
                            }
                            String cover_photo = jsonObject.optString("cover_photo");
                            if (!TextUtils.isEmpty(cover_photo)) {
//                               封面
                                helpBean.setCover_photo(cover_photo);
                            }
                            String post_time = jsonObject.optString("post_time");
                            if (!TextUtils.isEmpty(post_time)) {
//                               时间
                                helpBean.setPost_time(post_time);
                            }
                            mList.add(helpBean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRlHelp.setVisibility(View.GONE);
                }
                // hongbao
                JSONObject hongbao = return_data.optJSONObject("hongbao");
                if (hongbao != null) {
                    HomeRedBao homeRedBao = HomeRedBao.objectFromData(hongbao.toString());
                    // The lottery card shows only when is_show_hongbao is Y. is_open Y adds the
                    // countdown and session label; otherwise both hide. A reply without hongbao
                    // leaves the card unchanged.
                    if (homeRedBao.getIs_show_hongbao().equals("Y")) {
                        mChoujiang.setVisibility(View.VISIBLE);
                        if (homeRedBao.getIs_open().equals("Y")) {// 展示状态
                            mDaoJiShi.setVisibility(View.VISIBLE);
                            mCHnagCi.setVisibility(View.VISIBLE);
                            // start_time and last_time arrive in seconds and are turned into
                            // milliseconds.
                            long start_time = homeRedBao.getStart_time() * 1000L;// millis转到时间和小时分
                            long last_time = homeRedBao.getLast_time() * 1000L;
                            Date date = new Date(start_time);
                            Date date1 = new Date(last_time);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            int startH = calendar.get(Calendar.HOUR_OF_DAY);
                            int startM = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);

                            Calendar c2 = Calendar.getInstance();
                            c2.setTime(date1);
                            int endH = c2.get(Calendar.HOUR_OF_DAY);

                            long startTimes = homeRedBao.getStart_time()*1000L;
                            long endTimes = homeRedBao.getLast_time()*1000L;
                            long l = System.currentTimeMillis();
                            // jiange is the time until the start and xiaoshi the same in hours. s
                            // is the hours left in the day after the start hour. More than 30
                            // minutes (1,800,000 ms) past the end counts as finished. Then, if
                            // xiaoshi exceeds s, the day is shown as over; otherwise the countdown
                            // runs to the start. Example: start 20:00 and now 17:00 give xiaoshi 3
                            // and s 4, so a 3-hour countdown with the 20 label.
                            long jiange = startTimes - l;
                            double m = ArithUtil.div(jiange, 1000.0);
                            double n = ArithUtil.div(m, 60.0);
                            double xiaoshi = ArithUtil.div(n, 60.0);
                            int s = 24-startH;
                            if (l-endTimes >1000*60*30) {// 活动结束
                                if (xiaoshi > s) {
                                    mDaoJiShi.stop("今日活动已结束");
                                    mCHnagCi.setText("");
                                } else {
                                    mDaoJiShi.setTime(jiange);
                                    mDaoJiShi.reStart();
                                    mCHnagCi.setText(startH + "点场");
                                }
                            } else {
                                mDaoJiShi.stop("活动进行中");
                                mDaoJiShi.setTime(endTimes - l);
                                mDaoJiShi.reStart();
                                mCHnagCi.setText(endH+ "点场");
                            }
                        } else {
                            mDaoJiShi.setVisibility(View.GONE);
                            mCHnagCi.setVisibility(View.GONE);
                        }
                    } else {
                        mChoujiang.setVisibility(View.GONE);
                    }
                }
                // 推荐商品
                JSONObject community = return_data.getJSONObject("community");
                // hot_goods is optional. The goods list was already emptied at the top, so a reply
                // without it shows no goods.
                JSONArray hot_goods = return_data.optJSONArray("hot_goods");
                if (hot_goods != null) {
                    List<Shop> shops = Shop.arrayShopFromData(hot_goods.toString());
                    mShops.addAll(shops);
                }
                mShangRecyclerViewAdapter.notifyDataSetChanged();
                // Keeps only menu entries with is_show set to Y, in server order.
                JSONArray app_home_menu = community.getJSONArray("app_home_menu");
                List<JSONObject> mApps = new ArrayList<>();
                for (int i = 0; i < app_home_menu.length(); i++) {
                    JSONObject jsonObject = app_home_menu.getJSONObject(i);
                    String is_show = jsonObject.getString("is_show");
                    if (is_show.equals("Y")) {
                        mApps.add(jsonObject);
                    }
                }

                // Empties all four buckets and the pager pages before they are filled again.
                if (mCommunityHomes.size() >= 0) {
                    mCommunityHomes.clear();
                    mCommunityHomes1.clear();
                    mCommunityHomes2.clear();
                    mCommunityHomes3.clear();
                    mLists.clear();
                }
                if (mApps.size() > 0) {
                    // Up to 8 items per page: indexes 0-7, 8-15, 16-23, then 24 to the end on the
                    // fourth page. Example: 19 shown entries fill pages of 8, 8 and 3, so there
                    // are three pages and three dots. A page is added to mLists only when it gets
                    // at least one item.
                    for (int i = 0; i <= ((mApps.size() - 1) < 7 ? mApps.size() - 1 : 7); i++) {
                        CommunityHome communityHomes = new CommunityHome();
                        JSONObject apps = mApps.get(i);
                        communityHomes.setApp_home_id(apps.getString("app_home_id"));
                        communityHomes.setApp_home_menu(apps.getString("app_home_menu"));
                        communityHomes.setImg(apps.optString("img"));
                        communityHomes.setNeed_real_name(apps.optString("need_real_name"));
                        mCommunityHomes.add(communityHomes);
                    }
                    mLists.add(mView1);
                }

                if (mApps.size() > 8) {
                    int min = Math.min(mApps.size() - 1, 15);
                    for (int i = 8; i <= min; i++) {
                        CommunityHome communityHomes = new CommunityHome();
                        JSONObject apps = mApps.get(i);
                        communityHomes.setApp_home_id(apps.getString("app_home_id"));
                        communityHomes.setApp_home_menu(apps.getString("app_home_menu"));
                        communityHomes.setImg(apps.optString("img"));
                        communityHomes.setNeed_real_name(apps.optString("need_real_name"));
                        mCommunityHomes1.add(communityHomes);
                    }
                    mLists.add(mView2);
                }
                if (mApps.size() > 16) {
                    int min = Math.min(mApps.size() - 1, 23);

                    for (int i = 16; i <= min; i++) {
                        CommunityHome apps1 = new CommunityHome();
                        JSONObject apps = mApps.get(i);
                        apps1.setApp_home_id(apps.getString("app_home_id"));
                        apps1.setApp_home_menu(apps.getString("app_home_menu"));
                        apps1.setImg(apps.optString("img"));
                        apps1.setNeed_real_name(apps.optString("need_real_name"));
                        mCommunityHomes2.add(apps1);
                    }
                    mLists.add(mView3);
                }
                if (mApps.size() > 24) {
                    for (int i = 24; i < mApps.size(); i++) {
                        CommunityHome communityHomes = new CommunityHome();
                        JSONObject apps = mApps.get(i);
                        communityHomes.setApp_home_id(apps.getString("app_home_id"));
                        communityHomes.setApp_home_menu(apps.getString("app_home_menu"));
                        communityHomes.setImg(apps.optString("img"));
                        communityHomes.setNeed_real_name(apps.optString("need_real_name"));
                        mCommunityHomes3.add(communityHomes);
                    }
                    mLists.add(mView4);
                }

                if (mLists.size() >= 0)
                    mHomeTuPagerAdapter.notifyDataSetChanged();
                mGvHomeAdapter.notifyDataSetChanged();
                mGvHomeAdapter1.notifyDataSetChanged();
                mGvHomeAdapter2.notifyDataSetChanged();
                mGvHomeAdapter3.notifyDataSetChanged();
                // The dots are rebuilt to match the page count. Each starts selected, then
                // setImageView leaves only the first one selected.
                if (mImgs.size() > 0) {
                    mImgs.clear();
                    fragment1_linearlayout2.removeAllViews();
                }

                for (int i = 0; i < mLists.size(); i++) {
                    ImageView img = new ImageView(context);
                    // Each dot is 7 dp square with a 5 dp right margin.
                    int dotWidth = com.sellenex.util.DensityUtil.dip2px(context, 7f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            dotWidth, dotWidth);
                    layoutParams.setMargins(0, 0, com.sellenex.util.DensityUtil.dip2px(context, 5f), 0);
                    img.setLayoutParams(layoutParams);

                    img.setImageResource(R.drawable.pro4);
                    mImgs.add(img);
                    fragment1_linearlayout2.addView(img);
                }
                // Returns the pager to its first page, matching the dot reset.
                fragment_viewPager2.setCurrentItem(0);
                setImageView(0, mImgs);
                // property_id and property_full_name are required. Without them the parse stops
                // before the notices, banners and headlines.
                String property_id = community.getString("property_id"); // 物业id
                SharedPreUtils.putString("property_id", property_id, context);
                String property_full_name = community.getString("property_full_name");
                SharedPreUtils.putString("property_full_name", property_full_name, context);


                JSONArray notice_bbs = return_data.optJSONArray("notice_bbs");
                if (notice_bbs != null) {
                    String s = notice_bbs.toString();
                    mWeatherBeanList = WeatherBean.arrayWeatherBeanFromData(s);
                    mSize = mWeatherBeanList.size();
                    // New notices restart the ticker from the first one. number resets, any queued
                    // tick is dropped, and a new tick is queued only while the page is shown.
                    if (mWeatherBeanList.size() > 0) {
                        number = 0;
                        mTvWeatherH.setText(mWeatherBeanList.get(0).getNotice_content());
                        if (mHandler.hasMessages(-9888)) {
                            mHandler.removeMessages(-9888);
                        }
                        if (mShow) {
                            mHandler.sendEmptyMessageDelayed(-9888, 3000);
                        }
                    }
                }

                weather_txt = "今天是：星期六 农历三月十二 北京 阴 东北风 1级 实时温度：14℃";


                // adv_list is required. An empty array skips the banner, and also the
                // recommended-neighbours popup, because that code sits inside the same block.
                JSONArray adv_list = return_data.getJSONArray("adv_list");
                List<BannerItem> list = new ArrayList<>();
                if (adv_list.length() > 0) {
                    if (imgs==null){
                        imgs = new ArrayList<>();
                    }
                    if (!imgs.isEmpty()) {
                        imgs.clear();// 清空数组
                    }

                    final List<adv_list> advLists = new ArrayList<>();

                    for (int i = 0; i < adv_list.length(); i++) {
                        JSONObject adv = adv_list.getJSONObject(i);
                        adv_list advList = new adv_list();
                        advList.setAd_list_id(adv.optString("ad_list_id"));
                        // Each banner needs ad_name, ad_pos_id, ad_url, app_key, app_value,
                        // img_url and open_type; ad_list_id and app_id are optional.
                        advList.setAd_name(adv.getString("ad_name"));
                        advList.setAd_pos_id(adv.getString("ad_pos_id"));
                        advList.setAd_url(adv.getString("ad_url"));
                        advList.setApp_key(adv.getString("app_key"));
                        advList.setApp_value(adv.getString("app_value"));
                        advList.setImg_url(adv.getString("img_url"));
                        advList.setOpen_type(adv.getString("open_type"));
                        String app_id = adv.optString("app_id");
                        if (!TextUtils.isEmpty(app_id)) {
                            advList.setApp_id(app_id);
                        }

                        advLists.add(advList);

                        String img_url = adv.getString("img_url");
                        BannerItem item = new BannerItem();
                        item.imgUrl = img_url;
                        item.title = img_url;
                        list.add(item);

                    }
                    // Marks banners as loaded for getData.
                    lunbo = "youle";// 有轮播

                    ((SimpleImageBanner) mSibTheMostComlexUsage.setSelectAnimClass(ZoomInEnter.class)).setSource(list)
                            .startScroll();

                    // advLists is built in the same order as the banner items, so a tap position
                    // picks the matching ad. open_type 3 or 31 opens ad_url in the in-app page. 1
                    // or 2 routes on app_key, passing app_id to screens that need an id. An
                    // unknown app_key reopens HomeActivity.
                    mSibTheMostComlexUsage.setOnItemClickL(new BaseBanner.OnItemClickL() {
                        @Override
                        public void onItemClick(int position) {
                            adv_list advList = advLists.get(position);
                            String ad_name = advList.getAd_name();
                            String open_type = advList.getOpen_type();
                            if (!TextUtils.isEmpty(open_type) && open_type.equals("3") || open_type.equals("31")) {
                                // 内置网页
                                Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                                intent.putExtra("from", ad_name);
                                intent.putExtra("url", advList.getAd_url());
                                context.startActivity(intent);
                            } else if (!TextUtils.isEmpty(open_type) && (open_type.equals("1") || open_type.equals("2"))) {
                                String app_key = advList.getApp_key();
                                String app_id = advList.getApp_id();
                                if (app_key.equals("304")){//报修单
                                    Intent intent = new Intent(context, RepairInfoActivity1.class);
                                    intent.putExtra("repair_id", app_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("2")){//vip详情
                                    Intent intent = new Intent(context, LlyVipDetailActivity.class).putExtra("id",app_id).putExtra("location","").putExtra("member_id","");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("305")){
                                    Intent intent = new Intent(getActivity(), CommodityOrder.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("4")){//加好友
                                    Intent intent = new Intent(context,FriRequestActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("3")){//关注人
                                    Intent intent = new Intent(context, GuanZhu2Activity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("129")){//首页打开对应的通知
                                    Intent intent =  new Intent(context,NoticeDetailActivity.class);
                                    intent.putExtra("article_id",app_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else if (app_key.equals("200")){//积分商城
                                    Intent intent = new Intent(context, IntegralMall.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("201")){//免费领
                                    Intent intent = new Intent(context, OrganicFood.class);
                                    intent.putExtra("sign","free");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("203")){//底价购
                                    Intent intent = new Intent(context, OrganicFood.class);
                                    intent.putExtra("sign","buy");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("204")){//有机鲜食
                                    Intent intent = new Intent(context, OrganicFood.class);
                                    intent.putExtra("sign","organic");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("205")){//进口海鲜
                                    Intent intent = new Intent(context, OrganicFood.class);
                                    intent.putExtra("sign","import");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("206")){//美邻特产
                                    Intent intent = new Intent(context, OrganicFood.class);
                                    intent.putExtra("sign","area");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }else if (app_key.equals("301")){//店铺详情
                                    if (!TextUtils.isEmpty(app_id)) {
                                        Intent intent = new Intent(context, Store.class);
                                        intent.putExtra("sellerId",app_id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } else if (app_key.equals("303")){// 打开外部链接
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // app_id is used as the URI of a view intent. The
                                    // exclude-from-recents flag keeps the opened activity out of
                                    // the recents list.
                                    intent.setData(Uri.parse(""+app_id));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    context.startActivity(intent);
                                } else if (app_key.equals("5")){//账单
                                    if (!TextUtils.isEmpty(app_id)) {
                                        Intent intent = new Intent(context, BillDetailActivity.class);
                                        intent.putExtra("bill_id", app_id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                }else if (app_key.equals("302")){// 商品详情
                                    Intent intent = new Intent(context,DetailSortActivity.class);
                                    intent.putExtra("goods_id",app_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else if (app_key.equals("55")){
                                    // app_key 55 sends the refresh broadcast that
                                    // ShuaXinShouReceiver handles, and starts HomeActivity only
                                    // when it is not in the foreground.
                                    Intent intent = new Intent();
                                    intent.setAction("shaxinshouye");
                                    context.sendBroadcast(intent, "com.meilin.cpprh.permission.MeiLinReceiver");
                                    boolean foreground = HomeActivity.isForeground;
                                    if (!foreground) {
                                        Intent intent1 = new Intent(context, HomeActivity.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent1);
                                    }
                                }else {
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }

                        }
                    });
                    // recom_at_freinds 滚动推荐好友
                    String is_show_at_freinds = return_data.getString("is_show_at_freinds");
                    // is_show_at_freinds is required inside the banner block, and a value of Y
                    // also requires recom_at_freinds.
                    List<RecomFreinds> freindsList = new ArrayList<RecomFreinds>();
                    if (is_show_at_freinds.equals("Y")) {
                        JSONArray recom_at_freinds = return_data.getJSONArray("recom_at_freinds");
                        for (int i = 0; i < recom_at_freinds.length(); i++) {
                            JSONObject recoms = recom_at_freinds.getJSONObject(i);
                            RecomFreinds recomFreinds = new RecomFreinds();
                            recomFreinds.setAvatar(recoms.getString("avatar"));
                            recomFreinds.setMember_id(recoms.getString("member_id"));
                            recomFreinds.setNick_name(recoms.getString("nick_name"));
                            recomFreinds.setSelected(true);
                            freindsList.add(recomFreinds);
                        }
                        if (freindsList.size() > 0) {
                            // Splits neighbours into pages of six. Example: 14 give [0,6), [6,12)
                            // and [12,14), while 12 give two full pages. The sublists are views on
                            // freindsList, which is a new local list on each call.
                            if (freindsList.size() % 6 == 0) {
                                for (int i = 0; i < freindsList.size() / 6; i++) {
                                    List<RecomFreinds> freindsList1 = freindsList.subList(i * 6, (i + 1) * 6);
                                    mMData.add(freindsList1);
                                }
                            } else {
                                for (int i = 0; i < freindsList.size() / 6; i++) {
                                    List<RecomFreinds> freindsList1 = freindsList.subList(i * 6, (i + 1) * 6);
                                    mMData.add(freindsList1);
                                }
                                List<RecomFreinds> freindsList1 = freindsList.subList((freindsList.size() / 6) * 6, freindsList.size());
                                mMData.add(freindsList1);
                            }
                            if (pophome) { // the recommended neighbours pop up once
                                pophome = false;
                                home = new PopupWindowHome(getActivity(), mMData);
                                home.showAtLocation(view, Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                }
                // headlines_news 头条推荐

                if (this.return_data.size()>0) {
                    this.return_data.clear();
                }

                // Headlines require article_id, article_title, cover_photo and article_url, while
                // tag is optional. The shared this.return_data list is refilled in place, then
                // mTouTiaoAdapter is notified.
                JSONArray headlines_news = return_data.getJSONArray("headlines_news");
                for (int i = 0; i < headlines_news.length(); i++) {
                    HeadlinesBean.ReturnDataBean bean = new HeadlinesBean.ReturnDataBean();
                    JSONObject txjson1 = headlines_news.getJSONObject(i);
                    String article_id = txjson1.getString("article_id");
                    String article_title = txjson1.getString("article_title");
                    String cover_photo = txjson1.getString("cover_photo");
                    String article_url = txjson1.getString("article_url");
                    String tag = txjson1.optString("tag");
                    if (!TextUtils.isEmpty(tag)) {
                        bean.setTag(tag);
                    }
                    bean.setArticle_id(article_id);
                    bean.setArticle_title(article_title);
                    bean.setCover_photo(cover_photo);
                    bean.setArticle_url(article_url);
                    this.return_data.add(bean);
                }
                mTouTiaoAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
