/*
 * Lets the user enter a detailed address, either by typing it or by filling it from the last
 * stored GPS position, and returns it to the caller. onResume shows the locate icon only when a
 * longitude is saved under lng1. Tapping the icon shows the dialog, and getUrl sends two requests
 * that carry that longitude and the lat1 latitude. handler takes both replies: the one tagged -38
 * writes street plus street number into the field, and the one tagged -39 lists nearby places in a
 * MyTransitDlg whose picked entry replaces the text. Confirming returns the field's text under
 * address_location with RESULT_OK.
 */
package com.sellenex.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sellenex.control.Futil;
import com.sellenex.map.MyTransitDlg;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements View.OnClickListener {
	ImageView location;
	ImageView back;
	TextView yes;
	EditText location_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_main);
		setupview();
	}

	@Override
	protected void onResume() {
		// Checked again on every resume, so a position saved while this screen was in the
		// background makes the icon appear on return.
		if (!TextUtils.isEmpty(SharedPreUtils.getString("lng1", "", LocationActivity.this))) {
			location.setVisibility(View.VISIBLE);
		} else {
			location.setVisibility(View.GONE);
		}
		super.onResume();
	}

	public void setupview() {
		location = (ImageView) findViewById(R.id.location);
		back = (ImageView) findViewById(R.id.back);
		yes = (TextView) findViewById(R.id.yes);
		location_address = (EditText) findViewById(R.id.location_address);
		back.setOnClickListener(this);
		yes.setOnClickListener(this);
		location.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			// Only a completely empty field is refused; text made of spaces alone passes and is
			// returned.
			if (!TextUtils.isEmpty(location_address.getText().toString())) {
				Intent intent = new Intent();
				intent.putExtra("address_location", location_address.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtil.show("请输入详细地址");
			}
			break;
		case R.id.location:
			// Guarded again here because the icon's visibility is refreshed only in onResume.
			if (!TextUtils.isEmpty(SharedPreUtils.getString("lng1", "", LocationActivity.this))) {
				dialog.show();
				getUrl();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == -38) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The dialog opened when the icon was tapped is closed here as soon as the -38
					// reply arrives, before its state is read.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// A state of "1" means success; any other value shows a toast and leaves the
					// field unchanged.
					if (obj.getString("state").equals("1")) {
						JSONObject jsonObject = obj.getJSONObject("return_data");
						location_address.setText(jsonObject.getString("street") + jsonObject.getString("street_number"));
					} else {
						ToastUtil.show("没有定位到位置，，，");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The nearby places: the one picked fills the address (not once the screen is closing).
			if (msg.what == -39 && !isFinishing() && ((JSONObject) msg.obj).optString("state").equals("1")) {
				JSONArray pois = ((JSONObject) msg.obj).optJSONArray("return_data");
				final List<PoiInfo> places = new ArrayList<PoiInfo>();
				for (int i = 0; i < pois.length(); i++) {
					PoiInfo p = new PoiInfo();
					p.name = pois.optJSONObject(i).optString("name");
					p.address = pois.optJSONObject(i).optString("address");
					places.add(p);
				}
				MyTransitDlg dlg = new MyTransitDlg(LocationActivity.this, places, 0);
				// The index from the dialog picks the matching PoiInfo, and its address, not its
				// name, goes into the field.
				dlg.setOnItemInDlgClickLinster((position, type) -> location_address.setText(places.get(position).address));
				dlg.show();
			}
			super.handleMessage(msg);
		}

	};

	public void getUrl() {
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "region", "gps2add");
		map.put("gps_lng", SharedPreUtils.getString("lng1", "", LocationActivity.this));// 经度
		map.put("gps_lat", SharedPreUtils.getString("lat1", "", LocationActivity.this));// 纬度
		Futil.xutils("https://api.example:9098/", map, handler, -38);
		// near starts as a copy of map, so it keeps the same coordinates; Encrypt.setMap is then
		// applied to it with nearby in place of gps2add before the second request.
		HashMap<String, String> near = new HashMap<String, String>(map);
		Encrypt.setMap(near, "ml_api", "region", "nearby");
		Futil.xutils("https://api.example:9098/", near, handler, -39);
	}

}
