/*
 * Shows the activity_car_you_hui_shi_xiao layout with no logic of its own; onfinsh takes a View so
 * it can be bound as a click handler, and closes the screen.
 */
package com.sellenex.car;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sellenex.meilin.R;

public class CarYouHuiShiXiaoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_you_hui_shi_xiao);
    }

    public void onfinsh(View view) {
        finish();
    }
}
