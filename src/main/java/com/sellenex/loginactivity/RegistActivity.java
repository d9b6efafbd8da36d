/*
 * Takes a phone number and hands it, with the stored member_id, to
 * FaceLivenessExpActivity.toFaceLogin, then finishes so that Back does not return here. The number
 * is trimmed and checked only for being empty; this screen does no format check.
 */
package com.sellenex.loginactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sellenex.facelogin.FaceLivenessExpActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

/**
 * Registration: the phone number, then face enrolment (FaceLivenessExpActivity, user/face_reg),
 * which goes on to face login. Opened by Fragment1 and JUFENGUtils when the member is gone.
 */
public class RegistActivity extends BaseActivity {
    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        et_phone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                // Trimmed before the check, so a number made only of spaces is refused.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                // member_id is the empty string when the preference has never been set.
                FaceLivenessExpActivity.toFaceLogin(RegistActivity.this,
                        SharedPreUtils.getString("member_id", "", RegistActivity.this), phone);
                // Runs right after the hand-off, so this screen is already gone when enrolment
                // ends.
                finish();
            }
        });
    }
}
