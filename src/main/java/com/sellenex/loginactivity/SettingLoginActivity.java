package com.sellenex.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.personalinformation.City1;

/**
 * 设置小区: the screen Fragment1 opens (extra flag "1"), closing the home screen, when the member
 * has no community. 绑定小区 opens City1 to bind one; back from it, the home screen opens again.
 */
public class SettingLoginActivity extends BaseActivity {
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_login);
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding = true;
                startActivity(new Intent(SettingLoginActivity.this, City1.class));
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (binding) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}
