/*
 * Smart-lock screen with three actions: fingerprint unlock, showing the lock's password, and
 * applying for a key. onCreate reads the lock's name and ids from the Intent and calls initdate,
 * which fetches the fingerprint list and keeps the first entry's fingerprint_id and finge_no. A
 * fingerprint tap passes those cached values to ZhiwenActivity, or, when either is empty, calls
 * initdate1, which fetches the list again and then opens ZhiwenActivity and finishes this screen.
 * A password tap calls getCameras, which shows the returned password in a centered popup over a
 * dimmed window. The loading dialog is shown before each request and dismissed in its onFinished
 * callback.
 */
package com.sellenex.zhineng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.view.LetterSpacingTextView;
import com.sellenex.util.DensityUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Besides the progress dialog and password popup, its state is the lock data from the Intent and
 * the cached fingerprint values.
 */
public class LockActivity extends AppCompatActivity {

    private Context context;
    private MyDialog mMyDialog;

    /**
     * Rebuilt on each call to showMiMaWindow, so it refers to the most recently shown password
     * popup.
     */
    private PopupWindow mPopupWindow2;

    /**
     * 显示密码弹窗
     */
    private void showMiMaWindow(String duramax, String pwd, String expires_in) {
        View view = LayoutInflater.from(this).inflate(R.layout.mima1, null);
        //1.构造一个PopupWindow,参数依次是加载的View，宽高
        mPopupWindow2 = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LetterSpacingTextView mima = (LetterSpacingTextView) view.findViewById(R.id.mima);

        // The 3 dp letter spacing is converted to pixels for this screen's density before the
        // password is set.
        mima.setSpacing(DensityUtil.dip2px(LockActivity.this, 3));
        mima.setText(pwd);

        TextView snname = (TextView) view.findViewById(R.id.snname);
        TextView snname1 = (TextView) view.findViewById(R.id.snname1);
        snname1.setText("可使用次数:" + (duramax.equals("0") ? "无限制" : duramax));
        if (TextUtils.isEmpty(expires_in)) {
            snname.setText("");
        } else {
            snname.setText("请在" + expires_in + "前使用");
        }

        mPopupWindow2.setTouchable(true);
        mPopupWindow2.setFocusable(true);
        // A background drawable together with setFocusable(true) lets a touch outside the popup
        // dismiss it.
        mPopupWindow2.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow2.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.i("mengdd", "onTouch : ");
                return false;
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // The whole activity window drops to 40% alpha while the popup is open, and onDismiss
        // below brings it back to 1.0.
        bgchage(0.4f);

        Activity mActivity = this;

        mPopupWindow2.showAtLocation((View) mActivity.getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
        mPopupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgchage(1.0f);
            }
        });

    }

    /**
     * Changes the alpha of this activity's window, so it is the activity behind the popup that
     * fades.
     */
    private void bgchage(float v) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=v;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Asks the server for the lock's password and shows the result with showMiMaWindow, or shows a
     * toast when state is not "1", return_data has an unexpected type, the JSON fails to parse or
     * the request fails.
     */
    public void getCameras(String mLockId) {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请检查网络连接");
            // Returns before any request is made, so onFinished never runs; that is why the click
            // handler only shows the dialog when connected.
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "smart_lock", "get_smart_lock_pwd");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("lock_id", mLockId);
        Futil.addCityIdAndCommCommunityID(map, context, false);
        String urlPath = "https://service-host.example:9098/";
        Futil.YSxutils(urlPath, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        // The server may send return_data as an array or as one object; for an
                        // array only the first element is used, and an empty array means no
                        // password key.
                        Object return_data = jsonObject.opt("return_data");
                        if (return_data instanceof JSONArray) {
                            JSONArray array = (JSONArray) return_data;
                            if (array != null && array.length() > 0) {
                                JSONObject jsonObject1 = array.optJSONObject(0);

                                showMiMaWindow(jsonObject1.optString("duramax"), jsonObject1.optString("pwd_str"), jsonObject1.optString("expires_in"));
                            } else {
                                ToastUtil.show("暂无密码钥匙");
                            }
                        } else if (return_data instanceof JSONObject) {

                            JSONObject jsonObject1 = (JSONObject) return_data;

                            showMiMaWindow(jsonObject1.optString("duramax"), jsonObject1.optString("pwd_str"), jsonObject1.optString("expires_in"));
                        } else {
                            ToastUtil.show("获取密码异常");
                        }
                    } else {
                        ToastUtil.show("获取密码异常");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("获取密码异常");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show("获取密码异常");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog shown before the request is always
                // dismissed once the request completes.
                mMyDialog.dismiss();
            }
        }, "");


    }

    /**
     * mLockId comes from the "lock_id" extra and mLockSN from "lockId", and each goes to
     * ZhiwenActivity under a different key.
     */
    private String mLockId;
    private String mName;
    private String mIdentityId;
    private String mLockSN;
    /**
     * An empty string means the fingerprint data has not been loaded, and a fingerprint tap then
     * calls initdate1.
     */
    private String mFingerprint_id = "";
    private String mFinge_no = "";
    private CommunitDao mCommunitDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        mMyDialog = DialogUtils.GetDialog(this);
        // Taps outside cannot close the dialog while a request is running; onFinished is what
        // dismisses it.
        mMyDialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) findViewById(R.id.name);
        TextView textView1 = (TextView) findViewById(R.id.weizhi);
        Intent intent = getIntent();
        mName = intent.getStringExtra("name");
        mLockId = intent.getStringExtra("lock_id");
        mLockSN = intent.getStringExtra("lockId");
        mIdentityId = intent.getStringExtra("identityId");
        textView.setText(mName);
        textView1.setText(mName);
        findViewById(R.id.zhiwen_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Futil.isNetworkConnected()) {
                    ToastUtil.show("请检查网络链接");
                } else {


                    // Either value is empty when initdate's reply has not arrived yet, failed, or
                    // found no fingerprint, so the list is fetched again before ZhiwenActivity
                    // opens.
                    if (TextUtils.isEmpty(mFingerprint_id) || TextUtils.isEmpty(mFinge_no)) {
                        initdate1();//初始化数据  -- 在点击跳转到指纹开门页面
                    } else {
                        Intent intent = new Intent(LockActivity.this, ZhiwenActivity.class);
                        intent.putExtra("lockSN", mLockSN);
                        intent.putExtra("name", mName);
                        intent.putExtra("identityId", mIdentityId);
                        intent.putExtra("lock_id", mLockId);
                        intent.putExtra("fingerprint_id", mFingerprint_id);//设置指纹id
                        intent.putExtra("finge_no", mFinge_no);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        findViewById(R.id.zhiwen_mima).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog is shown only when online, because offline getCameras returns before
                // any callback that could dismiss it.
                if (Futil.isNetworkConnected()) {
                    mMyDialog.show();
                }
                getCameras(mLockId);
            }
        });
        findViewById(R.id.zhiwen_renlian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShenQingYaoShiActivity.class);
                startActivity(intent);
            }
        });
        // The click handlers only read context when tapped, so assigning it here is early enough;
        // initdate below also reads it.
        context = LockActivity.this;

        TextView tv_title = (TextView) findViewById(com.lzy.widget.R.id.title);
        tv_title.setText("智能锁");

        StatusBarCompat.compat(this);
        StatusBarCompat.setStatusBarDarkMode(this, 3);
        // Top padding equal to the status bar height keeps the bar's content below the system
        // status bar.
        findViewById(R.id.bar).setPadding(0,StatusBarCompat.getStatusBarHeight(this),0,0);

        mCommunitDao = CommunitDao.getInstance(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initdate();//初始化数据
    }


    /**
     * 获取数据
     */
    private void initdate() {
        // The cache is cleared before the request, so a failed or empty reply leaves it empty and
        // the next fingerprint tap goes through initdate1.
        mFingerprint_id = "";
        mFinge_no = "";
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "smart_lock", "get_fingerprint_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("lock_id", mLockId);
            String urlPath = "https://service-host.example:9098/";
            Futil.YSxutils(urlPath, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String state = jsonObject.optString("state");
                        if (state.equals("1")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("return_data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // Only the first fingerprint entry is kept; any others in the list
                                // are ignored.
                                JSONObject jsonObject1 = jsonArray.optJSONObject(0);

                                if (jsonObject1 != null) {
                                    mFingerprint_id = jsonObject1.optString("fingerprint_id");
                                    mFinge_no = jsonObject1.optString("finge_no");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.show("请求数据异常");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToastUtil.show("请求失败");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    mMyDialog.dismiss();
                }
            }, "");
        }
    }

    /**
     * Makes the same request as initdate, but once the reply parses it opens ZhiwenActivity and
     * finishes this screen; if state is not "1" or the list is empty, the fingerprint extras are
     * the empty strings set here.
     */
    private void initdate1() {
        mFingerprint_id = "";
        mFinge_no = "";
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "smart_lock", "get_fingerprint_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("lock_id", mLockId);
            String urlPath = "https://service-host.example:9098/";
            Futil.YSxutils(urlPath, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String state = jsonObject.optString("state");
                        if (state.equals("1")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("return_data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(0);

                                if (jsonObject1 != null) {
                                    mFingerprint_id = jsonObject1.optString("fingerprint_id");
                                    mFinge_no = jsonObject1.optString("finge_no");
                                }
                            }
                        }
                        // Runs for any reply that parses as JSON; a parse failure or a failed
                        // request only shows a toast, and this screen stays open.
                        Intent intent = new Intent(LockActivity.this, ZhiwenActivity.class);
                        intent.putExtra("lockSN", mLockSN);
                        intent.putExtra("name", mName);
                        intent.putExtra("identityId", mIdentityId);
                        intent.putExtra("lock_id", mLockId);
                        intent.putExtra("fingerprint_id", mFingerprint_id);//设置指纹id
                        intent.putExtra("finge_no", mFinge_no);
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        ToastUtil.show("请求数据异常");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToastUtil.show("请求失败");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    mMyDialog.dismiss();
                }
            }, "");
        }
    }

}
