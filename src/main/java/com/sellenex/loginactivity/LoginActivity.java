package com.sellenex.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sellenex.facelogin.FaceLoginpActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

/**
 * Login: the phone number, then face login (FaceLoginpActivity), which sends face_phone and
 * face_user_id with the captured face. A stored session_key means the user is logged in already,
 * so HomeActivity opens straight away. New users go to RegistActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(SharedPreUtils.getString("session_key", "", this))) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setText(SharedPreUtils.getString("face_phone", "", this));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                // The face enrolled for another phone belongs to another member.
                if (!phone.equals(SharedPreUtils.getString("face_phone", "", this))) {
                    SharedPreUtils.putString("face_user_id", "", this);
                }
                SharedPreUtils.putString("face_phone", phone, this);
                FaceLoginpActivity.toFaceLogin(this, "denglu");
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
        }
    }
}
