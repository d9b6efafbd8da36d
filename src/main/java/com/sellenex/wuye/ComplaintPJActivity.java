/*
 * Lets the user rate one feedback item on quality, satisfaction and speed, and add a comment.
 * Tapping 提交 shows the dialog and calls Futil.getSave_Token; the handler's -10000 case reads
 * save_token from the reply and, when state is "1", calls xutils to send submit_feedback_comment
 * with that token. That reply comes back as -238, and on state "1" the screen sets RESULT_OK and
 * closes, which ComplaintActivity uses to close itself too.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.MyRadioGroup;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈评价
 *
 */

public class ComplaintPJActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private EditText mContent;
    private Handler mHandler;
    private MyDialog mMyDialog;
    /**
     * Feedback id from the launching intent, sent as subd[feedback_id].
     */
    private String mFeedback_id;
    /**
     * Rating groups for satisfaction, quality and speed; their checked ids are read only when
     * xutils builds the request.
     */
    private MyRadioGroup mMY;
    private MyRadioGroup mZL;
    private MyRadioGroup mSD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                final JSONObject jsonObject = (JSONObject) msg.obj;
                switch (what) {
                    // Token reply: on state "1" the submit request is sent while the dialog stays
                    // up; on any other state the dialog is dismissed. A JSONException, such as a
                    // missing save_token, is only printed.
                    case -10000:
                        JSONObject res = null;
                        try {
                            if (jsonObject.getString("state").equals("1")) {
                                res = jsonObject.getJSONObject("return_data");
                                String save_token = res.getString("save_token");
                                xutils(save_token);
                            } else {
                                ToastUtil.show("请稍后再试");
                                mMyDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // -238 is the what code passed to Futil.xutils for the submit request.
                    case -238:
                        mMyDialog.dismiss();
                        if (jsonObject.optString("state").equals("1")) {
                            ToastUtil.show(jsonObject.optString("return_data"));
                            // RESULT_OK makes ComplaintActivity return its pos and close as well.
                            setResult(RESULT_OK);
                            onBackPressed();
                        } else if (jsonObject.optString("state").equals("0")) {
                            String s = jsonObject.optString("return_data");
                            // An empty message on state "0" shows no toast.
                            if (!TextUtils.isEmpty(s)) {
                                ToastUtil.show(s);
                            }
                        }
                        break;

                }
                return false;
            }
        });
        setContentView(R.layout.activity_complaint_pj);
        mContent = (EditText) findViewById(R.id.content);
        TextView titleView = (TextView) findViewById(R.id.title);

        String title = getIntent().getStringExtra("title");
        mFeedback_id = getIntent().getStringExtra("feedback_id");
        titleView.setText(title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView textView = (TextView) findViewById(R.id.text_right);
        textView.setText("提交");
        textView.setOnClickListener(this);
        mSD = (MyRadioGroup) findViewById(R.id.rg_sd);
        mSD.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId) {
            }
        });
        mZL = (MyRadioGroup) findViewById(R.id.rg_zl);
        mZL.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId) {
            }
        });
        mMY = (MyRadioGroup) findViewById(R.id.rg_my);
        mMY.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_right:
                if (Futil.isNetworkConnected()) {
                    // The dialog shown here is dismissed by the -238 reply, by a failed token
                    // state, or by xutils when it finds no network.
                    Futil.getSave_Token(mHandler, mContext);
                    mMyDialog.show();
                } else {
                    ToastUtil.show("请检查网络");
                }
                break;
        }
    }

    /**
     * Builds and sends the submit request for the given token. Each rating falls back to its first
     * option whenever none of the listed button ids is checked, including when nothing is checked;
     * for example, if mZL's checked id is not lianghao, zl_yiban or buhege, quality is sent as 优秀.
     */
    private void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();

            Encrypt.setMap(map, "ml_api", "feedback",//接口前缀
                    "submit_feedback_comment");
            map.put("user_id", SharedPreUtils.getString("member_id", "", ComplaintPJActivity.this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", ComplaintPJActivity.this));
            map.put("save_token", save_token);

            map.put("subd[feedback_id]", mFeedback_id);
            int zlID = mZL.getCheckedRadioButtonId();
            String zl = "优秀";
            switch (zlID) {
                case R.id.lianghao:
                    zl = "良好";
                    break;
                case R.id.zl_yiban:
                    zl = "一般";
                    break;
                case R.id.buhege:
                    zl = "不合格";
                    break;
            }
            map.put("subd[service_quality]", zl);// 服务质量
            int myID = mMY.getCheckedRadioButtonId();
            // Satisfaction is 非常满意 unless jibenmanyi (满意) or bumanyi (不满意) is checked.
            String my = "非常满意";
            switch (myID) {
                case R.id.jibenmanyi:
                    my = "满意";
                    break;
                case R.id.bumanyi:
                    my = "不满意";
                    break;
            }
            map.put("subd[satisfied]", my);// 满意
            // 服务速度: fast unless 一般 or 慢 is checked, as the groups above.
            String sd = "快";
            switch (mSD.getCheckedRadioButtonId()) {
                case R.id.sd_yiban:
                    sd = "一般";
                    break;
                case R.id.sd_man:
                    sd = "慢";
                    break;
            }
            map.put("subd[service_speed]", sd);
            // The comment text is sent as typed, even when it is empty.
            map.put("subd[contents]", mContent.getText().toString());
            Futil.xutils("https://service.example:9098/", map, mHandler, -238);

        } else {
            // With no network the dialog shown in onClick is dismissed here, because no reply will
            // come.
            ToastUtil.show("请检查网络");
            mMyDialog.dismiss();
        }
    }
}
