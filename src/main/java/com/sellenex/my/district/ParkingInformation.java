/*
 * Lists the member's cars from park/car_list in a simple list and opens the other car screens.
 * Adding and editing in AddCarActivity both use request code 1, and any RESULT_OK reply reloads
 * the list. A tapped car is passed in the date extra. Cars load once in onCreate and again on each
 * such result. A reply replaces the whole list only when its state is 1.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.car.AddCarActivity;
import com.sellenex.car.CarYouHuiShiXiaoActivity;
import com.sellenex.car.ChuZuActivity;
import com.sellenex.car.bean.Car;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 停车信息, from DistrictMain: my cars (park/car_list), a tap edits one in AddCarActivity (extras
 * title and date, the Car it reads for edit mode); add my car (AddCarActivity), rent out my space
 * (ChuZuActivity), parking discount (CarYouHuiShiXiaoActivity). The list reloads when AddCarActivity
 * returns RESULT_OK.
 */
public class ParkingInformation extends Activity {
    /**
     * Backs the adapter; only the handler changes it, and only on a good reply.
     */
    private final List<Car> cars = new ArrayList<>();
    private ArrayAdapter<Car> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_information);
        findViewById(R.id.tv_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add and edit share request code 1; onActivityResult ignores the code and reacts
                // only to RESULT_OK.
                startActivityForResult(new Intent(ParkingInformation.this, AddCarActivity.class).putExtra("title", "添加车辆"), 1);
            }
        });
        ListView list = (ListView) findViewById(R.id.lv_cars);
        adapter = new ArrayAdapter<Car>(this, android.R.layout.simple_list_item_1, cars) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // super.getView inflates or reuses the simple_list_item_1 TextView; its text is
                // then replaced by plate, model and colour.
                row = super.getView(position, row, parent);
                Car car = getItem(position);
                ((TextView) row).setText(car.getPlate_number() + "  " + car.getModels() + "  " + car.getColor());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(ParkingInformation.this, AddCarActivity.class)
                        .putExtra("title", "编辑车辆").putExtra("date", cars.get(position)), 1);
            }
        });
        // Called after the adapter is set, so the reply always has an adapter to notify.
        loadCars();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit keeps the list as it is.
        if (resultCode == RESULT_OK) {
            loadCars();
        }
    }

    private void loadCars() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "park", "car_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.xutils("https://api.service.example:9098/", map, handler, -248);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = (JSONObject) msg.obj;
            // A failed reply leaves the previous cars in place; a good one replaces them with
            // return_data parsed as a Car array.
            if (msg.what == -248 && "1".equals(reply.optString("state"))) {
                cars.clear();
                cars.addAll(Arrays.asList(new Gson().fromJson(reply.optJSONArray("return_data").toString(), Car[].class)));
                adapter.notifyDataSetChanged();
            }
        }
    };
}
