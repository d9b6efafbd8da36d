package com.sellenex.my.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellenex.car.AddCarActivity;
import com.sellenex.car.CarYouHuiShiXiaoActivity;
import com.sellenex.car.ChuZuActivity;
import com.sellenex.meilin.R;

/**
 * 停车信息, from DistrictMain: add my car (AddCarActivity), rent out my space (ChuZuActivity),
 * parking discount (CarYouHuiShiXiaoActivity).
 */
public class ParkingInformation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_information);
        findViewById(R.id.tv_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ParkingInformation.this, AddCarActivity.class).putExtra("title", "添加车辆"), 1);
            }
        });
        findViewById(R.id.tv_chu_zu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkingInformation.this, ChuZuActivity.class));
            }
        });
        findViewById(R.id.tv_you_hui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ParkingInformation.this, CarYouHuiShiXiaoActivity.class));
            }
        });
    }
}
