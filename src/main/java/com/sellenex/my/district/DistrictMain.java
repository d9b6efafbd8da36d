/*
 * Shows the user's community hub, refreshes the stored community list from the server each time
 * the screen resumes, and only opens most service entries once the user is verified. onResume
 * calls xutils, which sends a request through Futil. The reply is handled by handler when its what
 * equals flag_new. The handler replaces the CommunitDao store, updates the header and sets isReal.
 * onClick reads isReal and the first stored community's is_real value. It then either starts the
 * service screen or shows the verification dialog built by initselectvillage. The community list,
 * parking and property entries skip that verification check.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.HydropowerCoalCapture;
import com.sellenex.wuye.ParseActivity2;
import com.sellenex.wuye.RepairsbillActivity1;
import com.sellenex.wuye.XinxizixunActivity;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictMain extends Activity implements View.OnClickListener {
	private ImageView back, iv_rez;
	private LinearLayout xiaoquliebiao;
	private RelativeLayout wuyezhangdan, yujiaofei, shuidianmei, xinxizixun,
			biaoyangtousu, cheweixinxi, fangchanxinxi;
	private TextView xiaoqu, renz;
	private Context context;
	/**
	 * Created lazily by the first gated click that fails the check and reused after that;
	 * initselectvillage replaces its content on every call.
	 */
	private Dialog Adialogexit;
	private CommunitDao Cdao;
	/**
	 * Set by the handler after a successful reply: true when the store holds at least one
	 * community, false when it is empty. Until the first reply arrives it stays false, so every
	 * gated entry shows the dialog without querying the DAO.
	 */
	boolean isReal = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_main);
		initView();
		initListerner();
		
	}

	private void initView() {
		// context and Cdao must be set here before onClick or the handler can use them.
		context = this;
		Cdao = new CommunitDao(DistrictMain.this);
		back = (ImageView) findViewById(R.id.back);
		xiaoquliebiao = (LinearLayout) findViewById(R.id.xiaoquliebiao);
		wuyezhangdan = (RelativeLayout) findViewById(R.id.wuyezhangdan);
		yujiaofei = (RelativeLayout) findViewById(R.id.yujiaofei);
		shuidianmei = (RelativeLayout) findViewById(R.id.shuidianmei);
		xinxizixun = (RelativeLayout) findViewById(R.id.xinxizixun);
		biaoyangtousu = (RelativeLayout) findViewById(R.id.biaoyangtousu);
		cheweixinxi = (RelativeLayout) findViewById(R.id.cheweixinxi);
		fangchanxinxi = (RelativeLayout) findViewById(R.id.fangchanxinxi);
		xiaoqu = (TextView) findViewById(R.id.xiaoqu);
		renz = (TextView) findViewById(R.id.renzh);
		iv_rez = (ImageView) findViewById(R.id.iv_renz);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		xiaoquliebiao.setOnClickListener(this);
		wuyezhangdan.setOnClickListener(this);
		yujiaofei.setOnClickListener(this);
		shuidianmei.setOnClickListener(this);
		xinxizixun.setOnClickListener(this);
		biaoyangtousu.setOnClickListener(this);
		cheweixinxi.setOnClickListener(this);
		fangchanxinxi.setOnClickListener(this);
		// The repair record row has no field, so its listener is attached by id directly.
		findViewById(R.id.repair_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiaoquliebiao:
			try {
				// The list opens only when the local store holds at least one community; a
				// SQLException is only logged, and nothing opens.
				if(Cdao.queryAll().size()>0)
					startActivity(new Intent(this, CellList.class).putExtra("flag", "0"));
				else
					ToastUtil.show("您没有小区");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.wuyezhangdan:
			// Gate shared by the bill, prepayment, repair, utility, information and feedback
			// entries. The service opens only if a reply has filled the store and the first stored
			// community's is_real is exactly "Y". Any other value shows the verification dialog.
			if (isReal) {
				try {
					// Only index 0 of getCalls() is checked, so the order in which the handler
					// stored the reply's records decides the outcome.
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						// Bills open through TiaoZhuanUtils with index 0 and a title, not through
						// a direct Intent like the other gated entries.
						TiaoZhuanUtils.tiaoWuYe(context, 0, "物业账单");
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			}
			break;
		case R.id.yujiaofei:
			if (isReal) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						startActivity(new Intent(DistrictMain.this,PrePayment.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			}
			break;
		case R.id.repair_record:
			if (isReal) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
						startActivity(new Intent(context,RepairsbillActivity1.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			}
			break;
		case R.id.shuidianmei:
			if (isReal) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(
								DistrictMain.this,
								HydropowerCoalCapture.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			}
			break;
		case R.id.xinxizixun:
			if (isReal) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(
								DistrictMain.this,
								XinxizixunActivity.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			}
			break;
		case R.id.biaoyangtousu:
			if (isReal) {
				try {
					if (Cdao.getCalls().get(0).getIs_real().equals("Y")){
						startActivity(new Intent(
								DistrictMain.this,
								ParseActivity2.class));
					}else{
						if (Adialogexit == null) {
							Adialogexit = new Dialog(context, R.style.circularDialog);
						}
						initselectvillage(context, Adialogexit);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else {
				if (Adialogexit == null) {
					Adialogexit = new Dialog(context, R.style.circularDialog);
				}
				initselectvillage(context, Adialogexit);
			}
			break;
		// Parking and property information open with no verification check.
		case R.id.cheweixinxi:
			startActivity(new Intent(context, ParkingInformation.class));
			break;
		case R.id.fangchanxinxi:
			startActivity(new Intent(
					DistrictMain.this,
					RealEstateInformation.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		// The refresh runs on every resume, so a verification finished in CellList shows up in the
		// header when the user comes back.
		xutils();
		super.onResume();
	}
	/**
	 * Passed to Futil.xutils as the message code; handleMessage ignores any message whose what
	 * differs.
	 */
	private int flag_new=-49;
	public void xutils() {
		// When offline, only a toast is shown; the header, isReal and the stored communities keep
		// their previous values.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map,"ml_api","community","my_community");
			// The member id and session key come from shared preferences and default to empty
			// strings when missing.
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			Futil.xutils("https://api.service.example:9098/",
					map, handler,flag_new);
		}else {
			ToastUtil.show("无网络");
		}
	}
	/**
	 * Created without a Looper argument while the activity is being built, so it is bound to the
	 * main thread and may update views directly.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==flag_new){
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// getInt throws JSONException when state is missing or not numeric; that is
					// caught below and only logged. Any state other than 1 shows a toast and
					// leaves the store unchanged.
					if((obj.getInt("state")+"").equals("1")){
						JSONArray jsonArray = obj.getJSONArray("return_data");
						// The store is replaced by the reply's records; an empty list clears it and
						// the header then says there is no community.
						Cdao.clear();
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Community Community = new Community();

							// These keys are read with getString, so a missing one throws and ends
							// the loop. Records added before it stay in the store, and the header
							// is not updated.
							Community.setCity_id(jsonObject.getString("city_id"));
							Community.setCity_name(jsonObject.getString("city_name"));
							Community.setCommunity_id(jsonObject.getString("community_id"));
							Community.setCommunity_name(jsonObject.getString("community_name"));
							Community.setIs_default(jsonObject.getString("is_default"));
							Community.setIs_real(jsonObject.getString("is_real"));
							Community.setMycommunity_id(jsonObject.getString("mycommunity_id"));
							Community.setRoom_address(jsonObject.getString("room_address"));
							Community.setRoom_id(jsonObject.getString("room_id"));
							Community.setVerify_type(jsonObject.getString("verify_type"));
							Community.setProperty_id(jsonObject.getString("property_id"));
							Community.setProperty_full_name(jsonObject.getString("property_full_name"));
							Community.setIs_pay(jsonObject.getString("is_pay"));
							// optString returns an empty string for an absent key; the setter is
							// only called for non-empty values, so the Community keeps its own
							// default otherwise.
							String counter_fee_rate = jsonObject.optString("counter_fee_rate");
							if(!TextUtils.isEmpty(counter_fee_rate)){
								Community.setCounter_fee_rate(counter_fee_rate);
							}
							String agent_id = jsonObject.optString("agent_id");
							if(!TextUtils.isEmpty(agent_id)){
								Community.setAgent_id(agent_id);
							}
							String alipay = jsonObject.optString("alipay");
							if(!TextUtils.isEmpty(alipay)){
								Community.setAlipay(alipay);
							}
							String wxpay = jsonObject.optString("wxpay");
							if(!TextUtils.isEmpty(wxpay)){
								Community.setWxpay(wxpay);
							}
							String unionpay = jsonObject.optString("unionpay");
							if(!TextUtils.isEmpty(unionpay)){
								Community.setUnionpay(unionpay);
							}
							String longpay = jsonObject.optString("longpay");
							if(!TextUtils.isEmpty(longpay)){
								Community.setLongpay(longpay);
							}
							String show_smart_lock = jsonObject.optString("show_smart_lock");
							if(!TextUtils.isEmpty(show_smart_lock)){
								Community.setShow_smart_lock(show_smart_lock);
							}
							Cdao.add(Community);
						}
						if (Cdao.getCalls().size() > 0) {
							// The header joins the first community's city and community names,
							// e.g. city "A" and community "B" give "A • B".
							xiaoqu.setText(Cdao.getCalls().get(0).getCity_name()+" • "+Cdao.getCalls().get(0).getCommunity_name());
							isReal = true;
							// The icon and label show the first community's is_real state; only
							// "Y" counts as verified.
							if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
								iv_rez.setImageResource(R.drawable.dui3);
								renz.setText("已认证");
							} else {
								iv_rez.setImageResource(R.drawable.cuo);
								renz.setText("未认证");
							}
							iv_rez.setVisibility(View.VISIBLE);
							renz.setVisibility(View.VISIBLE);
						} else {
							// An empty reply list hides the verification icon and label and blocks
							// every gated entry.
							xiaoqu.setText("无认证小区");
							isReal = false;
							iv_rez.setVisibility(View.INVISIBLE);
							renz.setVisibility(View.INVISIBLE);
						}
					}else{
						ToastUtil.show("没有小区");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Fills the given dialog with a freshly inflated layout on each call. The dialog can be
	 * cancelled by the back key or by touching outside. One button only dismisses it. The other
	 * opens CellList, without the flag extra used by the list entry, and then dismisses it.
	 */
	public void initselectvillage(final Context context, final Dialog Adialogexit) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		LayoutInflater inflater1 = LayoutInflater.from(context);
		View layout = inflater1.inflate(R.layout.dialog_tongyong, null);
		// ARGB colour: alpha 0x99 over grey, giving a semi-transparent backdrop.
		layout.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(layout);
		Window dialogWindow = Adialogexit.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		TextView tv_exit = (TextView) layout.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage = (TextView) layout.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("朕知道了");
		tv_njoinvillage.setText("去认证");
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
			}
		});
		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CellList.class);
				context.startActivity(intent);
				Adialogexit.dismiss();
			}
		});
		TextView tv_villagename = (TextView) layout.findViewById(R.id.tv_villagename);
		tv_villagename.setText("只有通过实名认证才能使用此功能");
		tv_villagename.setTextColor(Color.parseColor("#000000"));
		((Activity) context).getWindowManager().getDefaultDisplay();
		// The dialog window is sized to its content rather than to the screen.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		Adialogexit.show();
	}
}
