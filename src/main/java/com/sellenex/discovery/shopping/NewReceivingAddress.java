/*
 * An Android activity that creates a delivery address or edits an existing one and sends it to the
 * server. When flag is "1", the form is filled from an Address passed as an extra; otherwise it
 * starts from an empty Address. Area, street detail and contact data come back from other
 * activities through onActivityResult and are copied into both the views and the address object.
 * Saving first validates the form, then calls xutil1 with an empty token, which only requests a
 * save token. The handler's -10000 branch stores that token and calls xutil1 again to send the
 * address, and its -37 branch replaces the local address table with the server's list and closes
 * the screen.
 */
package com.sellenex.discovery.shopping;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.bean.Address;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.IsPhoneNumber;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewReceivingAddress extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private TextView textView1;
	ToggleButton button;
	View DialogView;
	/**
	 * The address being edited. The area and location pickers write into it, and xutil1 reads
	 * province, city, area, detail and the default flag from it, while name and phone are read
	 * straight from the EditTexts.
	 */
	Address address;
	EditText et_ren, et_phone;
	LinearLayout lil_area, lil_detailed, change_man;
	TextView tv_area, tv_detailed;
	String province, city, area;
	/**
	 * flag "1" means an existing address arrived in the intent. Any other value means a new
	 * address, and it is checked again when the area picker opens and when a save succeeds.
	 */
	String detailed, flag;
	private String username, usernumber;
	private AlertDialog mAlertDialog;
	Address_Dao Adao;
	/**
	 * False until the leave-confirmation popup has been built once through showPopwindow; after
	 * that, a back tap just shows menuWindow again.
	 */
	boolean isShow;
	Context context;
	private DialogPermission dialogPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_new_receiving_address);
		context = this;
		Adao = new Address_Dao(this);
		flag = getIntent().getStringExtra("flag");

		// 用户拒绝权限后，再次点击请求，弹框
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(this).setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestCameraPermission();
				}
			}).setTitle("提示").setMessage("即将请求通讯录权限,用于获取联系人信息").create();
		}
		// init must run before the edit-mode filling below, because the view fields stay null
		// until they are looked up.
		init();
		if (flag.equals("1")) {
			address = (Address)getIntent().getSerializableExtra("address");
			et_ren.setText(address.getConsignee());
			et_phone.setText(address.getContact());
			// The area text is province, city and area joined with no separator, and empty parts
			// are skipped; for example, province "A", empty city and area "C" display as "AC".
			if (!TextUtils.isEmpty(address.getProvince())) {
				tv_area.setText(address.getProvince());
			}
			if (!TextUtils.isEmpty(address.getCity())) {
				tv_area.append(address.getCity());
			}
			if (!TextUtils.isEmpty(address.getArea())) {
				tv_area.append(address.getArea());
			}
			tv_detailed.setText(address.getDetailed());
			// Only the exact value "Y" checks the toggle; any other value leaves it unchecked.
			if (address.getIs_default().equals("Y")) {
				button.setChecked(true);

			} else {
				button.setChecked(false);
			}
		} else {
			// A fresh Address has no id, so xutil1 sends address_id "0" for it.
			address=new Address();
		}

		initListerner();
	}
	private void requestCameraPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},100);
	}
	private void init() {
		back = (ImageView) findViewById(R.id.back);
		textView1 = (TextView) findViewById(R.id.textView1);
		button = (ToggleButton) findViewById(R.id.btn);
		et_ren = (EditText) findViewById(R.id.address_ren);
		et_phone = (EditText) findViewById(R.id.address_phone);
		lil_area = (LinearLayout) findViewById(R.id.address_area);
		lil_detailed = (LinearLayout) findViewById(R.id.address_detailed);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_detailed = (TextView) findViewById(R.id.tv_detailed);
		change_man = (LinearLayout) findViewById(R.id.change_man);
		// The dialog layout is inflated without a parent so it can serve as the content of the
		// popup built by showPopwindow. Its yes and cancel buttons get this activity as their
		// listener in initListerner.
		DialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancle, null);
	}



	private void initListerner() {

		back.setOnClickListener(this);
		textView1.setOnClickListener(this);
		lil_area.setOnClickListener(this);
		lil_detailed.setOnClickListener(this);
		button.setOnClickListener(this);
		DialogView.findViewById(R.id.dialog_yes).setOnClickListener(this);
		DialogView.findViewById(R.id.dialog_cancle).setOnClickListener(this);
		change_man.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (!isShow) {
				showPopwindow(DialogView);
				isShow=true;
			} else {

				menuWindow.show();
			}

			break;
		// Confirming leave dismisses the popup, drops the menuWindow reference and finishes
		// without saving.
		case R.id.dialog_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				menuWindow = null;
			}

			finish();

			break;
		case R.id.dialog_cancle:
			// Cancelling only hides the popup; isShow stays true, so the next back tap reuses the
			// same window.
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow=true;
			}

			break;
		case R.id.btn:
			// The toggle state is written to the address at once as "Y" or "N". If it is never
			// tapped on a new address, is_default stays empty and xutil1 sends "N".
			if (button.isChecked()) {
				address.setIs_default("Y");
			} else {
				address.setIs_default("N");
			}
			break;
		case R.id.textView1://保存
			//判断
			//1.分别判断:收货人姓名和电话号
			if (!TextUtils.isEmpty(et_ren.getText().toString())) {
				String rphone=(et_phone.getText().toString());
				if(!TextUtils.isEmpty(rphone)&&IsPhoneNumber.isMobileNum(rphone.trim())){
					//2.判断地址和详细地址
					if(!TextUtils.isEmpty(tv_area.getText().toString())&&!TextUtils.isEmpty(tv_detailed.getText().toString())){
						// The empty argument makes xutil1 only fetch a save token; the actual
						// upload happens once the handler receives that token.
						xutil1("");
						dialog.setDText("正在请求，请稍后...");
						dialog.show();
					}else{
						ToastUtil.show("收货人地址不全");
					}
				}else{
					ToastUtil.show("联系方式不正确");
				}

			}else
			{
				ToastUtil.show("没有输入收货人姓名");

			}

			break;
		case R.id.address_area:
			//选择地区(3级联动)
			if(flag.equals("1")){
				startActivityForResult(new Intent(NewReceivingAddress.this, CascadeCity.class).putExtra("flag","1").putExtra("province", address.getProvince()).putExtra("city", address.getCity()).putExtra("area", address.getArea()), 101);
			}else{
				startActivityForResult(new Intent(NewReceivingAddress.this, CascadeCity.class).putExtra("flag","0"), 101);
			}


			break;
		case R.id.address_detailed:
			//搜索地址
			startActivityForResult(new Intent(NewReceivingAddress.this, LocationActivity.class), 102);

			break;
		case R.id.change_man:
			// With READ_CONTACTS granted, the system contact picker opens under request code 433;
			// otherwise the explanation dialog appears, and its button asks for the permission.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS)
					== PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 433);
			}else {
				mAlertDialog.show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * With an empty argument, only the shared fields are built, getSave_Token is called and the
	 * method returns. Otherwise the argument is only tested for emptiness: the token actually sent
	 * is re-read from SharedPreUtils, where the handler stored it just before calling.
	 */
	public void xutil1(String save_token) {
		HashMap<String, String> map = new HashMap<>();
		// The member id and session key come from shared preferences and default to "" when
		// absent.
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		Encrypt.setMap(map, "ml_api", "user", "perfect_myaddress");
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		if(TextUtils.isEmpty(save_token)){
			getSave_Token(handler);
			return;
		}else {
			map.put("save_token", SharedPreUtils.getString("save_token", "", this));
		}
		// An empty id is sent as "0"; for example, a new address posts address[address_id]=0,
		// while an edited one posts its stored id.
		if(TextUtils.isEmpty(address.getAddress_id())){
			map.put("address[address_id]","0");
		}else{
			map.put("address[address_id]", address.getAddress_id());
		}
		map.put("address[consignee]", et_ren.getText().toString());
		map.put("address[contact]",et_phone.getText().toString());
		map.put("address[province]",address.getProvince());
		map.put("address[city]",address.getCity());
		map.put("address[area]", address.getArea());
		map.put("address[detailed]", address.getDetailed());
		if(TextUtils.isEmpty(address.getIs_default())){
			map.put("address[is_default]","N");
		}else{
			map.put("address[is_default]",address.getIs_default());
		}

		// The handler is passed together with -37, which matches the handler branch that processes
		// the save reply.
		Futil.xutils("https://api.example:9098/", map, handler, -37);
	}

	/*
	 * @param requestCode请求码
	 *
	 * @param resultCode响应码
	 *
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//定义了一个响应码，判断是否是从对应的activity传回的数据
		if (resultCode == RESULT_OK) {
			// Province is always taken from the result, but city and area are only set when
			// non-empty. An empty one therefore leaves the earlier value in the address object,
			// while the view shows only the new parts.
			if (requestCode == 101) {
				if(data!=null){
					province = data.getStringExtra("mCurrentProviceName");
					address.setProvince(province);
					tv_area.setText(province);
					city = data.getStringExtra("mCurrentCityName");
					if (!TextUtils.isEmpty(city)) {
						tv_area.append(city);
						address.setCity(city);
					}
					area = data.getStringExtra("mCurrentAreaName");
					if (!TextUtils.isEmpty(area)) {
						tv_area.append(area);
						address.setArea(area);
					}
				}

			} else if(requestCode == 102){
				// An empty location result leaves both the view and the stored detail unchanged.
				detailed = data.getStringExtra("address_location");
				if (!TextUtils.isEmpty(detailed)) {
					tv_detailed.setText(detailed);
					address.setDetailed(detailed);
				}

			}else if(requestCode==103){
				String name=data.getStringExtra("contact_name");
				String phone=data.getStringExtra("contact_phone");
				// Name and phone are each replaced only when the result carries a non-empty value.
				if(!TextUtils.isEmpty(name)){
					et_ren.setText(name);
				}
				if(!TextUtils.isEmpty(phone)){
					et_phone.setText(phone);
				}

			}else if (requestCode == 433) {
				// 4. 得到联系人之后, 获取联系人的电话
				if (data == null) {
					return;
				}

				System.out.println("data=="+data);
				//获取用户数据
				Uri contactData = data.getData();
				ContentResolver reContentResolverol = getContentResolver();
				Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
				// The first row of the picked contact supplies the display name and the _ID used
				// to find its phone numbers.
				cursor.moveToFirst();

				//获取联系人姓名
				username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				//1.获得联系人ID
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

				Cursor phone = null;
				try {
					//2.获得联系人电话的cursor
					phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

					usernumber = "";
					// Every phone row of the contact is read, so the last one wins, with spaces
					// and hyphens removed; for example, "12 34-56" becomes "123456". With no phone
					// rows, the number field is set to "".
					while (phone.moveToNext()) {
						usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						usernumber = usernumber.replace(" ", "");
						usernumber = usernumber.replace("-", "");
					}
					et_ren.setText(username);
					et_phone.setText(usernumber);
					phone.close();
					cursor.close();
				} catch (RuntimeException e) {
					if (phone != null) {
						phone.close();
					}
					cursor.close();
					if(dialogPermission==null){
						dialogPermission = new DialogPermission(context);
						dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
						dialogPermission.showDialog2();
					}else{
						dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
						dialogPermission.showDialog2();
					}


				}

			}

		}
	}



	/**
	 * The Handler is created with the activity, so its messages are handled on the main thread,
	 * where it can update the views and dialogs directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// On state "1", the returned save_token is stored in preferences before xutil1
					// runs again, because xutil1 reads it from there.
					if (jsonObject.getString("state").equals("1")) {
						JSONObject jsonObject1 = jsonObject.getJSONObject("return_data");
						SharedPreUtils.putString("save_token", jsonObject1.getString("save_token"), NewReceivingAddress.this);
						xutil1(jsonObject1.getString("save_token"));
					} else {
						ToastUtil.show("请求TOKEN失败");
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -37) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					String state = jsonObject.getString("state");
					// Both flag cases show the same toast. The return_data array is then parsed
					// into fresh Address objects field by field.
					if (state.equals("1")) {
						if (flag.equals("1")) {
							ToastUtil.show("添加成功");
						} else {
							ToastUtil.show("添加成功");
						}

						JSONArray jsonArray = jsonObject.getJSONArray("return_data");
						// The local table is cleared and refilled only when the server returns at
						// least one address; an empty array leaves it as it was.
						if (jsonArray.length() > 0) {
							List<Address> list = new ArrayList<>();
							for (int i=0; i<jsonArray.length();i++){
								JSONObject object=jsonArray.getJSONObject(i);
								Address address = new Address();
								address.setAddress_id(object.getString("address_id"));
								address.setConsignee(object.getString("consignee"));
								address.setArea(object.getString("area"));
								address.setCity(object.getString("city"));
								address.setContact(object.getString("contact"));
								address.setDetailed(object.getString("detailed"));
								address.setProvince(object.getString("province"));
								address.setIs_default(object.getString("is_default"));
								list.add(address);
							}
							Adao.clear();
							for (Address item : list) {
								Adao.add(item);
							}
						}

						finish();
					} else if (state.equals("4")) {
						getSave_Token(handler);
					} else {
						// For any other state, the server's return_data text is shown as the
						// message.
						ToastUtil.show(jsonObject.optString("return_data"));
					}
					// The progress dialog closes after success, token retry or error message, and
					// also when parsing throws.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (JSONException | SQLException e) {
					e.printStackTrace();
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			}
			super.handleMessage(msg);
		}
	};




}
