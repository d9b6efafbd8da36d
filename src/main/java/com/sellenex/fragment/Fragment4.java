/*
 * Builds the user's profile page: a pull-to-zoom scroll view whose header shows the avatar,
 * nickname, signature, follow and fan counts and room address, and whose content area holds entry
 * rows that each open another screen. Account figures are fetched by xutils() on resume, when the
 * fragment is shown again, and after a long enough pull; the reply reaches handler with code -41
 * and is written into the views. Tapping the invite row calls getShareData(), whose -93 reply
 * stores the share fields, builds a bottom dialog and has share() bind one button per platform.
 * initOnclick() assigns every view that handler and onResume write to, so it must run first.
 */
package com.sellenex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CollectionMain;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.district.DistrictMain;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.invite.InvitationFamily;
import com.sellenex.my.main.Friends;
import com.sellenex.my.main.MembershipCard;
import com.sellenex.my.main.MyActivity;
import com.sellenex.my.main.MyYouHuiQuanActivity;
import com.sellenex.my.microshop.MicroShop;
import com.sellenex.my.personalinformation.PersonalInformation;
import com.sellenex.my.setup.SetupMain;
import com.sellenex.my.view.PullToZoomBase;
import com.sellenex.my.view.PullToZoomScrollView;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yue.YuEActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

/**
 * Acts as a click listener only for the settings icon in the header; every other clickable view
 * gets its own anonymous listener in initOnclick().
 */
public class Fragment4 extends Fragment implements View.OnClickListener {
    private View view;
    private PullToZoomScrollView mPullZoom;
    private TextView mShareText; // 分享文字
    /**
     * Pull distance of the current gesture: it grows while each new distance is larger than the
     * last one and drops to 0 as soon as one is not. Example: scroll values -50, -120, -210 give
     * 50, 120, 210, and ending there triggers a refresh; a following -180 would reset it to 0.
     */
    public int last = 0;

    private CircleImageView mIcon;
    private LinearLayout chongzhi;
    private LinearLayout jifen;
    private LinearLayout youhuiquan;
    private RelativeLayout wodexiaoqu;    // 我的小区
    private RelativeLayout wodehuiyuanka; // 我的会员卡
    private RelativeLayout wodeshoucang;  // 我的收藏
    private RelativeLayout wodedingdan;  // 微店订单
    private RelativeLayout wodeweidian;   // 我的微店
    private RelativeLayout yaoqingjiaru; // 邀请加入
    private RelativeLayout yaoqingjiaren; // 邀请家人
    private RelativeLayout wodelinyou; // 我的邻友
    private RelativeLayout wodelingliquan; // 我的邻圈
    private RelativeLayout wodehuodong; // 我的活动
    private RelativeLayout shezhis; // 设置
    private TextView        mAddress; // 当前房子地址
    TextView tvyue, tvjif, tvyouhui;
    private TextView mQian, mGaun, mFans;

    /**
     * Loading dialog shown while a request runs; both branches of handler dismiss it when the
     * reply arrives.
     */
    private MyDialog dialog;
    private ImageOptions mOptions;
    Context context;
    /**
     * Local store read once in initOnclick() for the room address shown in the header.
     */
    private CommunitDao mCommunitDao;

    private RelativeLayout mRlQian;
    private ImageView mIv_Qian;
    /**
     * Receives replies posted by Futil.xutils; msg.what is the code passed with the request (-41
     * home data, -93 share data) and msg.obj the reply as a JSONObject. A Handler built with no
     * arguments uses the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -41) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // Only state "1" updates anything. A missing required key throws
                    // JSONException, which is only logged, so fields set before that key keep
                    // their new values and later ones stay as they were.
                    if (obj.getString("state").equals("1")) {
                        JSONObject jsonObject = obj.getJSONObject("return_data");
                        // optString gives an empty string for a missing key, so the share text
                        // keeps its previous value in that case.
                        String s = jsonObject.optString("share_txt");
                        if (!TextUtils.isEmpty(s)) {
                            mShareText.setText(s);
                        }
                        // balance, integral and coupon are required through getString, while
                        // at_nums and fans use optString, so a missing count shows the label with
                        // nothing after it.
                        tvyue.setText("￥ " + jsonObject.getString("balance"));
                        tvjif.setText(jsonObject.getString("integral"));
                        tvyouhui.setText(jsonObject.getString("coupon"));
                        // Persists is_true_name in shared preferences so the value outlives this
                        // reply.
                        SharedPreUtils.putString("is_true_name", jsonObject.getString("is_true_name"), context);
                        mGaun.setText("关注 " + jsonObject.optString("at_nums"));
                        mFans.setText("粉丝 " + jsonObject.optString("fans"));
                        String signature = jsonObject.optString("signature");
                        // With a signature the row shows it, hides the edit icon and is disabled
                        // so tapping it no longer opens PersonalInformation; with none it shows
                        // the edit prompt and is enabled again.
                        if (!TextUtils.isEmpty(signature)) {
                            mQian.setText(signature);
                            mIv_Qian.setVisibility(View.GONE);
                            mRlQian.setEnabled(false);
                        } else {
                            mQian.setText("编辑签名");
                            mIv_Qian.setVisibility(View.VISIBLE);
                            mRlQian.setEnabled(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -93) {
                JSONObject obj;
                obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject jsonObject = obj.getJSONObject("return_data");
                        share_title = jsonObject.getString("title");
                        share_content = jsonObject.getString("content");
                        share_images = jsonObject.getString("images");
                        share_url = jsonObject.getString("url");
                        // A new dialog is built on every successful reply and replaces the
                        // previous reference, so share() and the cancel button always act on the
                        // latest one.
                        selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                        // 点击屏幕是否取消
                        selectDialog.setCanceledOnTouchOutside(false);
                        selectDialog.setCancelable(false);
                        selectDialog.setContentView(R.layout.my_integral_share);
                        Window win = selectDialog.getWindow();
                        // Full screen width plus bottom gravity makes the dialog sit as a sheet
                        // along the bottom edge.
                        win.getAttributes().width = getResources().getDisplayMetrics().widthPixels;
                        win.setGravity(Gravity.BOTTOM);
                        TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                        // Must come after setContentView and after the share_* fields are set,
                        // because share() looks up the platform buttons inside this dialog and
                        // builds the card from those fields.
                        share();
                        selectDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Share dialog and the card fields filled from the -93 reply; share() reads all of them.
     */
    private Dialog selectDialog;
    private String share_title;
    private String share_content;
    private String share_images;
    private String share_url;
    /**
     * Reports the outcome of each share as a short toast naming the platform; onStart does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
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

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zoom, null);
            mCommunitDao = CommunitDao.getInstance(getContext());
        }

        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true).build();
        // Set here because initOnclick(), onResume and the request methods all read context, and
        // they run after this method.
        context = getActivity();
        dialog = DialogUtils.GetDialog(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, after onCreateView has set view and context.
        initOnclick();
    }


    /**
     * Sets the pull listener, inflates the content and header layouts and attaches them to the
     * pull view, fills the address, then finds the header views through view1 or getHeaderView()
     * and the content rows through getPullRootView(), giving each a listener. The rows are looked
     * up only after setScrollContentView and setHeaderView have been called.
     */
    private void initOnclick() {
        mPullZoom = (PullToZoomScrollView) view.findViewById(R.id.pullZoom);
        mPullZoom.setZoomEnabled(false);

        mPullZoom.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            /**
             * 记录下拉的最大距离
             */

            @Override
            public void onPullZooming(int newScrollValue) {
                Log.d("pull1", "onPullZooming执行了..." + "newScrollValue===" + newScrollValue);
                // The scroll value is negated to turn it into a positive pull distance before
                // comparing with last.
                int i = 0 - newScrollValue;
                Log.d("pull1", "onPullZooming执行..." + "i====" + i + "last===" + last);
                if (i > last) {
                    last = i;
                } else {
                    last = 0;
                }
            }

            /**
             * 在此处执行刷新操作
             */
            @Override
            public void onPullZoomEnd() {
                Log.d("pull1", "onPullZoomEnd执行了..." + "last==" + last);
                // Only a pull recorded at 200 or more refreshes; last is then reset so the next
                // gesture starts from zero, while a shorter pull leaves it untouched. The dialog
                // is shown only when online, matching xutils(), which sends nothing offline, so it
                // is never left open without a reply to dismiss it.
                if (last >= 200) {
                    xutils();
                    if (Futil.isNetworkConnected()) {
                        dialog.show();
                    }
                    last = 0;
                }
            }

            @Override
            public void onRefresh() {
                Log.d("pull1", "onRefresh执行了...");
            }

            @Override
            public void onLoad() {
                Log.d("pull1", "onLoad执行了...");
            }
        });

        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment4, null, false);
        View view1 = LayoutInflater.from(context).inflate(R.layout.heand_zoom, null, false);
        // Status bar height becomes the title's top padding so the header content starts below the
        // status bar.
        int r_StatusHei = StatusBarCompat.getStatusBarHeight(getContext());
        view1.findViewById(R.id.setting).setOnClickListener(this);

        mAddress = (TextView) view1.findViewById(R.id.address);
        try {
            // Only the first stored community is used; an empty list, a null entry or a
            // SQLException leave the address text from the layout unchanged, and an empty room
            // address shows a placeholder instead.
            List<Community> calls = mCommunitDao.getCalls();
            if (calls.size() > 0) {
                Community community = calls.get(0);
                if (community != null) {
                    String room_address = community.getRoom_address();
                    if (!TextUtils.isEmpty(room_address)) {
                        mAddress.setText(room_address);
                    }else {
                        mAddress.setText("暂无房间地址");
                    }
                }
            }
        } catch (SQLException e) {
        }

        view1.findViewById(com.lzy.widget.R.id.title).setPadding(0, r_StatusHei, 0, 0);
        mPullZoom.setScrollContentView(contentView);
        mPullZoom.setHeaderView(view1);
        mQian = (TextView) view1.findViewById(R.id.tv_qian);
        mGaun = (TextView) view1.findViewById(R.id.guan);
        mGaun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow label opens GuanZhu2Activity with 1 and the fans label with 0.
                GuanZhu2Activity.start(context, 1);
            }
        });
        mFans = (TextView) view1.findViewById(R.id.fans);
        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuanZhu2Activity.start(context, 0);
            }
        });
        // Whether this row responds to taps is switched by handler depending on whether a
        // signature exists.
        mRlQian = (RelativeLayout) view1.findViewById(R.id.rl_qian);
        mRlQian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalInformation.class));
            }
        });
        mIv_Qian = (ImageView) view1.findViewById(R.id.iv_qina);

        chongzhi = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.chongzhi);
        jifen = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.jifen);
        youhuiquan = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.youhuiquan);

        wodexiaoqu = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodexiaoqu);
        wodehuiyuanka = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuiyuanka);
        wodeshoucang = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeshoucang);
        wodedingdan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodedingdan);
        wodeweidian = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeweidian);
        yaoqingjiaru = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaru);
        yaoqingjiaren = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaren);
        wodelinyou = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinyou);
        wodelingliquan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinliquan);
        wodehuodong = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuodong);
        shezhis = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.rr_shezhis);

        tvyue = (TextView) mPullZoom.getPullRootView().findViewById(R.id.yue);
        tvjif = (TextView) mPullZoom.getPullRootView().findViewById(R.id.jif);
        tvyouhui = (TextView) mPullZoom.getPullRootView().findViewById(R.id.youhui);
        mShareText = (TextView) mPullZoom.getPullRootView().findViewById(R.id.share_txt);
        mIcon = (CircleImageView) mPullZoom.getHeaderView().findViewById(R.id.imag);

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalInformation.class));
            }
        });

        shezhis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SetupMain.class));
            }
        });
        wodehuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyActivity.class));
            }
        });
        wodelingliquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LinQuanActivity.class));
            }
        });
        wodelinyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Friends.class));
            }
        });
        yaoqingjiaren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), InvitationFamily.class));
            }
        });
        // The invite row only sends the request; the share dialog appears later, when the -93
        // reply arrives.
        yaoqingjiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getShareData();
            }
        });


        wodeweidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MicroShop.class));
            }
        });
        wodedingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CommodityOrder.class));
            }
        });
        wodeshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CollectionMain.class));
            }
        });
        wodehuiyuanka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MembershipCard.class));
            }
        });
        wodexiaoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DistrictMain.class));
            }
        });
        youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyYouHuiQuanActivity.class));
            }
        });
        jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), IntegralActivity1.class));
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), YuEActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Avatar and nickname are reread from shared preferences on every resume, so changes made
        // on other screens show on return. The avatar value goes to the image loader even when
        // empty, while an empty nickname keeps the current text.
        String s = SharedPreUtils.getString("avatar", "", context);
        View headerView = mPullZoom.getHeaderView();
        CircleImageView imageView = (CircleImageView) headerView.findViewById(R.id.imag);
        ImageLoader.getInstance().displayImage(s, imageView);

        String name = SharedPreUtils.getString("nick_name", "", context);
        if (!TextUtils.isEmpty(name)) {
            TextView textView = (TextView) headerView.findViewById(R.id.name);
            textView.setText(name);
        }
        // Each resume also refreshes the account figures.
        xutils();

    }

    /**
     * Sends the home request only when online; offline it does nothing and the views keep their
     * last values. Encrypt.setMap is called on the map with the three strings, then user id and
     * session key from preferences (empty when absent) and the city and community ids are added
     * before posting with code -41.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();

            Encrypt.setMap(map, "ml_api", "user", "home");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.addCityIdAndCommCommunityID(map, context, false);

            Futil.xutils("https://api.example:9098/", map, handler, -41);
        }
    }

    /**
     * Builds the same kind of request as xutils() with different strings and code -93, but sends
     * it without a network check and shows the loading dialog right after posting; the -93 branch
     * of handler dismisses it.
     */
    public void getShareData() {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "share", "share_reg");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.addCityIdAndCommCommunityID(map, context, false);
        Futil.xutils("https://api.example:9098/", map, handler, -93);
        dialog.show();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes when the fragment is shown again after a hide, where onResume does not run;
        // the null check skips calls that come before initOnclick() has set up the views.
        if (!hidden && mPullZoom != null) {
            xutils();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share library so it receives the result of platform
        // screens it started.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one web card from the share_* fields and binds it to the dialog's platform buttons.
     * Each platform button dismisses the dialog first, then shares the card with share_content as
     * text and reports through umShareListener.
     */
    private void share() {
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_title);                              //标题
        web.setThumb(new UMImage(context, share_images));                //缩略图
        web.setDescription(share_content);                        //描述

        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        // The last button shares nothing; it shows a message and closes the dialog.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting) {
            startActivity(new Intent(getActivity(), SetupMain.class));
        }
    }
}
