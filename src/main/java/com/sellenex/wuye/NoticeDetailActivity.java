/*
 * Shows one notice as a web page in a WebView, with a bottom action sheet for sharing, copying the
 * link, opening it in a browser, reporting, reloading and changing text size. The notice arrives
 * either as a serialized Notice in the launching Intent or, when only an article_id is given, from
 * a server reply parsed in mHandler. Both paths end in initData, which loads the notice URL.
 * MyWebViewClient and MyWebChromeClient call back into pageStarted, pageFinished and
 * updateLoadingProgress to drive the progress bar. Both popups dim the window to 0.5 alpha while
 * open and restore it to 1 when dismissed.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.bean.bean.Notice;
import com.sellenex.control.Futil;
import com.sellenex.lly.LlyReportActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.web.MyWebChromeClient;
import com.sellenex.my.setup.web.MyWebViewClient;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.SetTextSizeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends Activity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {
    private Context context;
    /* 加载进度条 */
    private ProgressBar mProgressBar;
    private WebView webView;
    private boolean jiazaizhong = true;
    private ImageView back;
    /**
     * The notice being shown. It stays null until the Intent or the server reply supplies one, and
     * the share button ignores taps while it is null.
     */
    private Notice mGuideListBean;
    private String mVideourl;
    private ImageView mShare;
    private Dialog selectDialog;
    /**
     * The action sheet. A new one is built on every tap of the share button, and each of its items
     * dismisses it before acting.
     */
    private PopupWindow mPopupWindow;
    /**
     * Receives the notice_info reply under the same -88 tag that xutils hands to Futil.xutils.
     * Only a state of "1" is used. Because getString throws JSONException on a missing key, each
     * of article_id, article_title, hits, post_time and url must be present. Otherwise the
     * exception is logged and no page loads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == -88)
            {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = object.getJSONObject("return_data");
                        String article_id = return_data.getString("article_id");
                        String article_title = return_data.getString("article_title");
                        String hits = return_data.getString("hits");
                        String post_time = return_data.getString("post_time");
                        String turl = return_data.getString("url");
                        // A fresh Notice replaces any previous one before initData loads its URL,
                        // so the share menu reads these same values.
                        mGuideListBean = new Notice();
                        mGuideListBean.setArticle_id(article_id);
                        mGuideListBean.setArticle_title(article_title);
                        mGuideListBean.setHits(hits);
                        mGuideListBean.setPost_time(post_time);
                        mGuideListBean.setUrl(turl);
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        ;
    };
    /**
     * The text-size sheet, set each time showPopZiTi runs. The "done" button in mContentView
     * dismisses it, and that button can only be tapped after the sheet is shown.
     */
    private PopupWindow mPopupWindow1;
    /**
     * Inflated once in onCreate and reused for every text-size sheet, so the slider keeps its last
     * position between openings.
     */
    private View mContentView;

    /**
     * One listener shared by every share button. Cancel, error and success each show a short toast
     * prefixed with the platform value, and start shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity2);


        context = this;
        // Inflating the text-size sheet here lets its slider and "done" listener be wired once,
        // instead of on each opening.
        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        SetTextSizeView s = (SetTextSizeView) mContentView.findViewById(R.id.xuanze);
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        mProgressBar = findViewById(R.id.progress_bar);
        mShare = findViewById(R.id.iv_img_more);
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuideListBean != null) {
                    showPopupWindow();
                }
            }
        });
        webView = (WebView) findViewById(R.id.protocol_meiLin);
        // Position 1 and NORMAL text size are set together so the slider and the page agree before
        // the user picks anything.
        s.setDefaultPosition(1);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        s.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int checkIndex) {
                // Slider index to WebView text size: 0 is SMALLER, 1 is NORMAL, 2 is LARGER and 3
                // is LARGEST. Any other index leaves the size unchanged.
                switch (checkIndex) {
                    case 0:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Passing this activity as the callback routes page start and finish events to pageStarted
        // and pageFinished.
        webView.setWebViewClient(new MyWebViewClient(this));

        WebSettings webSettings = webView.getSettings(); //启用了Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode scales wide pages to fit the screen width on
        // first display.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        // NARROW_COLUMNS is applied only from KITKAT onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        // Mixed content mode is only set from LOLLIPOP onward. Here it lets http resources load
        // inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new MyWebChromeClient(this));
        // getData runs last so the WebView, its settings and both clients are in place before any
        // URL can be loaded.
        getData();
    }

    /**
     * Fetches a single notice by id. It sends the stored member_id as user_id and the session_key,
     * each an empty string when unset, then passes the map through Encrypt.setMap with the labels
     * "ml_api", "article", "notice_info". The reply goes to mHandler under tag -88. Without a
     * network it only shows a toast, and the page stays empty.
     */
    public void xutils(String article_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("article_id", article_id);
            Encrypt.setMap(map, "ml_api", "article", "notice_info");
            Futil.xutils("https://api.example:9098/", map, mHandler, -88);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Shows the given view as a full-width, content-high sheet at the bottom of the screen. It
     * dims the window while open and restores full opacity through the dismiss listener.
     */
    private void showPopZiTi(View contentView) {
        mPopupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //        设置点击窗口外边窗口消失
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        //        设置无背景色
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        //        设置窗口外部背景变暗
        backgroundAlpha(0.5f);
        //        设置窗口动画效果
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Returning false leaves every touch to the popup's normal handling, including the
        // outside-tap dismissal.
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Anchoring on android.R.id.content with BOTTOM gravity and zero offsets places the sheet
        // flush with the bottom of the activity content.
        View j = getWindow().getDecorView().findViewById(android.R.id.content);
        //设置窗口位置，底部居中
        mPopupWindow1.showAtLocation(j, Gravity.BOTTOM, 0, 0);
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * A serialized Notice under "notice" takes priority. Otherwise a non-empty "article_id" starts
     * a server fetch. With neither extra, nothing is loaded and the share button stays inert.
     */
    private void getData() {
        Intent intent = getIntent();
        mGuideListBean = (Notice) intent.getSerializableExtra("notice");
        String article_id = intent.getStringExtra("article_id");
        if (mGuideListBean != null) {
            initData();
        } else {
            if (!TextUtils.isEmpty(article_id)) {
                xutils(article_id);
            }
        }
    }

    private void initData() {
        mVideourl = mGuideListBean.getUrl();
        if (mVideourl.contains("http")) {
            String trim = mVideourl.trim();
            webView.loadUrl(trim);
        } else {
            mVideourl = "http://" + mVideourl;
            String trim = mVideourl.trim();
            webView.loadUrl(trim);

        }
    }

    /**
     * Builds a new action sheet on each call, shows it, and only then wires its buttons through
     * share. This is reached only while mGuideListBean is non-null.
     */
    private void showPopupWindow() {
        View popTop = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(popTop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //        设置点击窗口外边窗口消失
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        //        设置无背景色
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //        设置窗口外部背景变暗
        backgroundAlpha(0.5f);
        //        设置窗口动画效果
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        View j = getWindow().getDecorView().findViewById(android.R.id.content);
        //设置窗口位置，底部居中
        mPopupWindow.showAtLocation(j, Gravity.BOTTOM, 0, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        String share_title = mGuideListBean.getArticle_title();
        // The article title serves as both the share title and the description.
        String share_content = mGuideListBean.getArticle_title();
        String share_url = mGuideListBean.getUrl();
        // An empty title or description becomes a single space, so share always receives non-empty
        // text.
        if (TextUtils.isEmpty(share_title)) {
            share_title = " ";
        }
        if (TextUtils.isEmpty(share_content)) {
            share_content = " ";
        }
        share(share_title, share_content, share_url, popTop);
    }

    /**
     * Wires every item of the action sheet. The strings are final so the click listeners can
     * capture them, and each listener dismisses mPopupWindow before acting.
     */
    private void share(final String share_title, final String share_content, final String share_url, View popTop) {
        TextView title = popTop.findViewById(R.id.title01);
        title.setText("网页内容来自");
        // This and the next two share buttons follow one pattern: build a web card from the URL,
        // title and description, then add the text and card only when non-empty. Because
        // share_content is never empty here, withText is always applied and only the URL check can
        // skip the card.
        popTop.findViewById(R.id.wx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                UMWeb web = new UMWeb(share_url);
                web.setTitle(share_title);//标题
                web.setDescription(share_content);//描述
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(umShareListener);
                if (!TextUtils.isEmpty(share_content)) {
                    shareAction.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    shareAction.withMedia(web);
                }
                shareAction.share();
            }
        });
        popTop.findViewById(R.id.qq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                UMWeb web = new UMWeb(share_url);
                web.setTitle(share_title);//标题
                web.setDescription(share_content);//描述
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                shareAction.setCallback(umShareListener);
                if (!TextUtils.isEmpty(share_content)) {
                    shareAction.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    shareAction.withMedia(web);
                }
                shareAction.share();
            }
        });
        popTop.findViewById(R.id.wxq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                UMWeb web = new UMWeb(share_url);
                web.setTitle(share_title);//标题
                web.setDescription(share_content);//描述
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareAction.setCallback(umShareListener);
                if (!TextUtils.isEmpty(share_content)) {
                    shareAction.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    shareAction.withMedia(web);
                }
                shareAction.share();
            }
        });
        // This and the next share button add the text and the web card unconditionally.
        popTop.findViewById(R.id.wb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                UMWeb web = new UMWeb(share_url);
                web.setTitle(share_title);//标题
                web.setDescription(share_content);//描述
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        popTop.findViewById(R.id.kj).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                UMWeb web = new UMWeb(share_url);
                web.setTitle(share_title);//标题
                web.setDescription(share_content);//描述
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(web)
                        .share();
            }
        });
        popTop.findViewById(R.id.fuzhi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                String copy;
                // Applies the same prefix rule as initData before copying, so the copied link
                // matches the loaded one.
                if (mVideourl.contains("http")) {
                    String trim = mVideourl.trim();
                    copy = trim;
                } else {
                    mVideourl = "http://" + mVideourl;
                    String trim = mVideourl.trim();
                    copy = trim;

                }
                Futil.copy(copy, context);

            }
        });
        popTop.findViewById(R.id.liulanqi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = null;
                if (mVideourl.contains("http")) {
                    content_url = Uri.parse(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    content_url = Uri.parse(mVideourl.trim());
                }
                if (content_url != null) {
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
        popTop.findViewById(R.id.jubao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Starts LlyReportActivity with the notice's id, title and URL, plus a tag of 100.
                context.startActivity(new Intent(context, LlyReportActivity.class)
                        .putExtra("id",mGuideListBean.getArticle_id())
                        .putExtra("tip_title", mGuideListBean.getArticle_title())
                        .putExtra("tip_url",mGuideListBean.getUrl())
                        .putExtra("tag",100));

            }
        });
        popTop.findViewById(R.id.shuaxin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Reloads the stored notice URL rather than the WebView's current page, so in-page
                // navigation is discarded.
                if (mVideourl.contains("http")) {
                    String trim = mVideourl.trim();
                    webView.loadUrl(trim);
                } else {
                    mVideourl = "http://" + mVideourl;
                    String trim = mVideourl.trim();
                    webView.loadUrl(trim);
                }
            }
        });
        popTop.findViewById(R.id.ziti).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the action sheet's listener, which sets alpha back to 1.
                // showPopZiTi then sets 0.5, so the window ends up dimmed under the text-size
                // sheet.
                mPopupWindow.dismiss();
                showPopZiTi(mContentView);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back steps through the WebView's page history first and leaves the activity only when no
        // history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void pageStarted(String url) {
        // The bar is shown at each page start and hidden at finish, and updateLoadingProgress
        // fills it in between.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Writing the changed attributes back to the window applies the new alpha. Here 0.5 is
        // used while a sheet is open and 1 restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void updateLoadingProgress(int progress) {
        mProgressBar.setProgress(progress);
    }




}
