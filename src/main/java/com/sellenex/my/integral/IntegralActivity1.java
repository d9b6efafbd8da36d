/*
 * Shows the user's points page: it fetches a points summary, lists its exchange items in a
 * RecyclerView, and runs the sign-in and share flows. Every server reply and every adapter event
 * comes back to one Handler and is chosen by msg.what. -44 is the summary, -10000 is the save
 * token and -43 is the sign-in reply. -9998, -9997 and -9996 are never sent from this class; the
 * handler is passed to the adapter. Sign-in runs -9996, then getSave, then -10000, then qiandao,
 * then -43, then xutils, which refreshes the summary. The share dialog reads mReturn_data, so a
 * successful -44 must come first.
 */
package com.sellenex.my.integral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.JiFenBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：    赚积分
 */
public class IntegralActivity1 extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyView;
    private LinearLayoutManager mLayout;
    private List<InregralA> mInregralAs;
    /**
     * The exchange rows the adapter shows; -44 refills this same list object.
     */
    private List<JiFenBean.ReturnDataBean.ExchangeBean> mInregralBs;
    private IntegralRecyclerViewAdapter mAdapter;
    private ImageView mBack;
    private MyDialog mMyDialog;
    /**
     * Null until a -44 reply with state 1; -9997 reads its share task, so it must be set by then.
     */
    private JiFenBean.ReturnDataBean mReturn_data;
    private JiFenBean.ReturnDataBean mReturnDataBean;
    /**
     * Built again on each -9997; the share buttons and quxiao both close it.
     */
    private Dialog selectDialog;
    private TextView quxiao;
    /**
     * Share fields are filled on each -9997 and read later by the button listeners in share().
     */
    private String share_content;
    private String share_url;
    private String share_title;
    private String share_images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_main1);
        mContext = this;
        // Activity-typed alias of this activity, used by ShareAction, getSave and qiandao.
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mMyDialog.setDText("请稍等...");
        mShareAPI = UMShareAPI.get(this);
        mInregralAs = new ArrayList<>();
        mInregralBs = new ArrayList<>();
        initView();
        initLisener();
        initData();
        xutils();
    }

    /**
     * Created during construction on the main thread, so every reply is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Save-token reply. State "1" carries the token and goes straight on to sign in.
                // State "4" asks for a new token. Any other state closes the wait dialog.
                case -10000:
                    JSONObject msg5 = (JSONObject) msg.obj;
                    String state = msg5.optString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = msg5.optJSONObject("return_data");
                        String save_token = return_data.optString("save_token");
                        qiandao(save_token);
                    } else if (state.equals("4")) {
                        getSave();
                    } else {
                        mMyDialog.dismiss();
                    }
                    break;
                // Only tells the adapter to redraw from its current data.
                case -9998:
                    mAdapter.notifyDataSetChanged();
                    break;
                case -9997://分享
                    selectDialog = new Dialog(IntegralActivity1.this, R.style.pn_dialog);
                    // Not cancelable, so the back key leaves it open; only quxiao or a platform
                    // button closes it.
                    selectDialog.setCancelable(false);
                    selectDialog.setContentView(R.layout.my_integral_share);
                    Window window = selectDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Sets the window width to the screen width, so the sheet fills the bottom
                    // edge.
                    params.width = getResources().getDisplayMetrics().widthPixels;
                    window.setAttributes(params);
                    quxiao = selectDialog.findViewById(R.id.quxiao);
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDialog.dismiss();
                        }
                    });
                    // Throws NullPointerException if no -44 reply with state 1 has set
                    // mReturn_data yet.
                    JiFenBean.ReturnDataBean.ShareTaskBean share_task = mReturn_data.getShare_task();
//                    分享内容
                    share_content = share_task.getShare_content();
//                    分享的url
                    share_url = share_task.getShare_url();
//                    转发标题
                    share_title = share_task.getShare_title();
//                    转发图片
                    share_images = share_task.getShare_images();
                    // Only content and title get a "" default; share_url and share_images are used
                    // as they come.
                    if (TextUtils.isEmpty(share_content))
                        share_content = "";
                    if (TextUtils.isEmpty(share_title))
                        share_title = "";
                    // The buttons are wired before the dialog is shown, so each click uses the
                    // share fields read just above.
                    share();
                    selectDialog.show();

                    break;
                case -44:
                    // Parsed with JiFenBean.objectFromData from the JSON text. Any state other
                    // than 1 leaves the page as it was.
                    JiFenBean jiFenBean = JiFenBean.objectFromData(((JSONObject) msg.obj).toString());
                    if (jiFenBean.getState() == 1) {
                        mReturn_data = jiFenBean.getReturn_data();
                        // The adapter was built in initData while mReturn_data was still null, so
                        // it gets the data here.
                        mAdapter.setReturnDataBean(mReturn_data);
                        List<JiFenBean.ReturnDataBean.ExchangeBean> exchange = mReturn_data.getExchange();
                        // The list is refilled in place, not replaced, because this instance was
                        // handed to the adapter's constructor.
                        mInregralBs.clear();
                        mInregralBs.addAll(exchange);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case -9996://未签到
                    getSave();
                    // The wait dialog stays up until the -43 reply, a token state other than 1 or
                    // 4, or a missing network in qiandao.
                    mMyDialog.show();
                    break;
                case -43://签到
                    // Dismissed first, so a state "4" retry below runs without the wait dialog.
                    mMyDialog.dismiss();
                    JSONObject msg_other2 = (JSONObject) msg.obj;
                    String state2 = msg_other2.optString("state");
                    // On success it shows the server's message and refetches the summary through
                    // xutils(), so the new points appear.
                    if (state2.equals("1")) {
                        String return_data2 = null;
                        try {
                            // If return_data is missing, getString throws, the trace is printed
                            // and null goes to ToastUtil.show.
                            return_data2 = msg_other2.getString("return_data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(return_data2);
                        xutils();
                    } else if (state2.equals("4")) {
                        // Each state "4" reply starts another token request and sign-in attempt.
                        getSave();
                    } else {
                        String return_data2 = null;
                        try {
                            return_data2 = msg_other2.getString("return_data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(return_data2);
                    }
                    break;
            }
        }
    };
    /**
     * 分享界面的设置
     */
    private void share() {

        // Stores true under "isJF" as soon as the dialog is wired, before any platform is picked
        // or any share ends.
        SharedPreUtils.putBoolean("isJF",true,mContext);
        // Sina shares the text with the bundled logo drawable, not share_images or the link.
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(IntegralActivity1.this.context).setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(IntegralActivity1.this.context, R.drawable.logo))
                        .share();
            }
        });
        // WeChat gets a web link card whose thumbnail comes from share_images and whose title and
        // description are both share_content.
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                UMImage thum = new UMImage(IntegralActivity1.this.context, share_images);
                UMWeb web = new UMWeb(share_url);
                web.setThumb(thum);  //缩略图
                web.setTitle(share_content);//标题
                web.setDescription(share_content);//描述
                new ShareAction(IntegralActivity1.this.context).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content).withMedia(web)
                        .share();
            }
        });
        // Same card as the WeChat button, sent to WEIXIN_CIRCLE.
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                UMImage thum = new UMImage(IntegralActivity1.this.context, share_images);
                UMWeb web = new UMWeb(share_url);
                web.setThumb(thum);  //缩略图
                web.setTitle(share_content);//标题
                web.setDescription(share_content);//描述
                new ShareAction(IntegralActivity1.this.context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content).withMedia(web)
                        .share();
            }
        });
        // QQ gets the text and the share_images picture, with no link.
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(IntegralActivity1.this.context).setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(IntegralActivity1.this.context, share_images))
                        .share();
            }
        });
        // QZone gets the same text and picture as QQ.
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(IntegralActivity1.this.context).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(IntegralActivity1.this.context, share_images))
                        .share();
            }
        });
        // Only shows a message and closes the dialog; nothing is shared.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(IntegralActivity1.this.context,"开发中");
                selectDialog.dismiss();
            }
        });
    }

    private Activity context;

    private void initLisener() {
        mBack.setOnClickListener(this);
    }

    /**
     * The request map gets Encrypt.setMap's entries plus user_id and session_key from preferences.
     * Each is "" if not stored. The reply arrives as -44.
     */
    public void xutils() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sign", "info");
        String user_id = SharedPreUtils.getString("member_id", "", mContext);
        map.put("user_id", user_id);
        String session_key = SharedPreUtils.getString("session_key", "", mContext);
        map.put("session_key", session_key);
        Futil.xutils("https://gateway-api.example:9098/", map, mHandler, -44);
    }

    private void initData() {
        mLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyView.setLayoutManager(mLayout);
        // The adapter gets both lists, the handler and mReturn_data, which is still null here.
        mAdapter = new IntegralRecyclerViewAdapter(mContext, mInregralAs, mInregralBs, mHandler, mReturn_data);
        mRecyView.setAdapter(mAdapter);

        mRecyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The value is just this step's dy; nothing adds up across calls, and it is only
                // logged.
                int scrolldis = 0 + dy;
                Log.d("hight", scrolldis + "-----------");
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * member_id defaults to "". The reply comes back as -10000 and goes through the token branch
     * of the handler.
     */
    public void getSave() {
        String member_id = SharedPreUtils.getString("member_id", "", context);
        Encrypt.GetSaveToken(member_id, mHandler, -10000);
    }

    public void qiandao(String save_token) {
        // With no network, no request goes out, and the wait dialog shown at -9996 is closed here.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sign", "sign_on");
            String user_id = SharedPreUtils.getString("member_id", "", context);
            map.put("user_id", user_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            map.put("session_key", session_key);
            map.put("save_token", save_token);
            // Coordinates are read from the lng1 and lat1 preferences and sent as "" if not
            // stored.
            String lng = SharedPreUtils.getString("lng1", "", context);
            String lat = SharedPreUtils.getString("lat1", "", context);
            map.put("sign[lng]", lng);
            map.put("sign[lat]", lat);
            // The reply arrives as -43 and goes through the sign-in branch.
            Futil.xutils("https://gateway-api.example:9098/", map, mHandler, -43);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("没网络，请检查网络连接...");
        }
    }

    private void initView() {
        mRecyView = (RecyclerView) findViewById(R.id.recyclerview);
        mBack = (ImageView) findViewById(R.id.back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 2");
        // Passes the result on so UMShareAPI can finish a share flow that left this activity for a
        // platform app.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
    }

    /**
     * This initializer runs at construction, before onCreate, so the UMShareAPI.get value set
     * there is kept.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * 分享结果回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
