/*
 * Lets a user submit one of three utility bill payments, each on its own swipeable page built from
 * the same layout, for the room in the first stored community record or one picked later from a
 * room list. On start it requests the room's owner name and address. Each page's next button
 * checks the bill number, the amount and a prior invoice choice, then posts the bill with that
 * page's own message code. One Handler receives every reply by message code, dismisses the
 * progress dialog, stores any returned save_token and, on success, opens the payment screen with
 * the bill id, amount and invoice details. Invoice details arrive from a separate screen through
 * onActivityResult and are shared by all three pages.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.ProtocolActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HydropowerCoalCapture extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private ViewPager viewPager;
	/**
	 * Pre-inflated pages in tab order: index i is pager position i and pairs with textViewi, viewi
	 * and the input fields numbered i+1.
	 */
	private ArrayList<View> views;
	private TextView textView2, textView1, textView0;
	private View list_View1, list_View2, list_View3;
	private TextView commit_text;
	private PagerAdapter pagerAdapter;
	private Context context;
	TextView name, address;
	ImageView icon;
	/**
	 * Sent with every request; set from the first stored record in init and replaced when a room
	 * is picked from the list.
	 */
	String community_id, room_id;
	CommunitDao Cdao;
	/**
	 * Per-page inputs, suffix 1, 2 or 3 for pages 0, 1 and 2; the first field of each pair is sent
	 * as bill_no, the second as pay_amount.
	 */
	EditText jifeihaoma1, jifeijinge1, jifeihaoma2, jifeijinge2,
			jifeihaoma3, jifeijinge3;
	/**
	 * Per-page labels showing whether an invoice is wanted; an invoice result only updates the
	 * label of the page current at that moment.
	 */
	TextView fapiao1, fapiao2, fapiao3;
	boolean isChanged = false;
	private View view0, view1, view2;
	/**
	 * Initial page index from the launching intent's "tag" extra, 0 when absent.
	 */
	private int tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.hydropower_coal_capture);
		tag = getIntent().getIntExtra("tag", 0);
		init();
		setListener();
	}
	/**
	 * Loads the room, starts the room-info request, then binds views and builds the pager. get(0)
	 * expects at least one stored record. A SQLException is only logged, which leaves room_id and
	 * community_id null. If the reply is posted to handler, it is processed on the main looper
	 * after onCreate returns, so name and address are bound by then.
	 */
	private void init() {
		context = this;
		Cdao = new CommunitDao(this);
		try {
			room_id = Cdao.getCalls().get(0).getRoom_id();
			community_id = Cdao.getCalls().get(0).getCommunity_id();
			xutils();
			// The dialog is shown only when xutils actually sent a request, matching its own
			// network check; offline, the toast appears and no dialog waits for a reply.
			if (Futil.isNetworkConnected()) {
				dialog.show();
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		icon = (ImageView) findViewById(R.id.imageView1);
		SharedPreUtils.getString("avatar", "", context);
		String avatar = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(avatar);
		Log.d("TAG", avatar);
		ImageLoader.getImageLoader().showImageView(icon, avatar, context);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView0 = (TextView) findViewById(R.id.textView0);
		// Page 0's tab starts highlighted; setVisible applies the same two colours whenever the
		// page changes.
		textView0.setTextColor(Color.parseColor("#002140"));
		textView1.setTextColor(Color.parseColor("#4d4d4d"));
		textView2.setTextColor(Color.parseColor("#4d4d4d"));

		commit_text = (TextView) findViewById(R.id.commit_text);
		view0 = findViewById(R.id.view0);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);

		back = (ImageView) findViewById(R.id.back);
		views = new ArrayList<View>();
		// All three pages inflate the same layout, so each page's fields are looked up on its own
		// root; the activity's findViewById searches only the content view and would not reach
		// them.
		list_View1 = LayoutInflater.from(context).inflate(
				R.layout.hydropower_coal_capture_activity1, null);
		jifeihaoma1 = (EditText) list_View1.findViewById(R.id.jifeihaoma);
		jifeijinge1 = (EditText) list_View1.findViewById(R.id.jifeijinge);
		fapiao1 = (TextView) list_View1.findViewById(R.id.fapiao);
		list_View2 = LayoutInflater.from(context).inflate(
				R.layout.hydropower_coal_capture_activity1, null);
		jifeihaoma2 = (EditText) list_View2.findViewById(R.id.jifeihaoma);
		jifeijinge2 = (EditText) list_View2.findViewById(R.id.jifeijinge);
		fapiao2 = (TextView) list_View2.findViewById(R.id.fapiao);
		list_View3 = LayoutInflater.from(context).inflate(
				R.layout.hydropower_coal_capture_activity1, null);
		jifeihaoma3 = (EditText) list_View3.findViewById(R.id.jifeihaoma);
		jifeijinge3 = (EditText) list_View3.findViewById(R.id.jifeijinge);
		fapiao3 = (TextView) list_View3.findViewById(R.id.fapiao);

		views.add(list_View1);
		views.add(list_View2);
		views.add(list_View3);

		// Reuses the pre-inflated views: instantiateItem attaches the view for a position and
		// returns it as the page key, and isViewFromObject compares keys by identity. destroyItem
		// detaches that same view so it has no parent when the pager instantiates that position
		// again, since adding a view that still has a parent throws.
		pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
		};

		viewPager.setAdapter(pagerAdapter);
		// Swipes go through setVisible so the indicator and tab colours follow the page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				setVisible(position);
			}
		});
		// Opens on the page asked for by the launching intent; the pager clamps an index outside 0
		// to 2 into that range.
		viewPager.setCurrentItem(tag);
	}
	/**
	 * Keeps the pager, the three indicator views and the three tab colours in step: the chosen
	 * index gets its indicator VISIBLE and the highlight colour, the other two INVISIBLE and the
	 * plain colour. Called from tab clicks and from onPageSelected. Any position other than 0, 1
	 * or 2 changes nothing. Example: a swipe to page 1 shows view1, hides view0 and view2 and
	 * highlights textView1.
	 */
	public void setVisible(int position) {
		if (position == 0) {
			viewPager.setCurrentItem(0);
			view0.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			textView0.setTextColor(Color.parseColor("#002140"));
			textView1.setTextColor(Color.parseColor("#4d4d4d"));
			textView2.setTextColor(Color.parseColor("#4d4d4d"));
		} else if (position == 1) {
			viewPager.setCurrentItem(1);
			view1.setVisibility(View.VISIBLE);
			view0.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			textView1.setTextColor(Color.parseColor("#002140"));
			textView0.setTextColor(Color.parseColor("#4d4d4d"));
			textView2.setTextColor(Color.parseColor("#4d4d4d"));
		} else if (position == 2) {
			viewPager.setCurrentItem(2);
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view0.setVisibility(View.INVISIBLE);
			textView2.setTextColor(Color.parseColor("#002140"));
			textView0.setTextColor(Color.parseColor("#4d4d4d"));
			textView1.setTextColor(Color.parseColor("#4d4d4d"));
		}
	}

	/**
	 * One listener handles every click. The xieyi, next and fapiao_info ids repeat on all three
	 * pages, so onClick tells pages apart by viewPager.getCurrentItem() rather than by the clicked
	 * view.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		textView0.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		commit_text.setOnClickListener(this);
		findViewById(R.id.select_cummon).setOnClickListener(this);
		list_View1.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View2.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View3.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View1.findViewById(R.id.next).setOnClickListener(this);
		list_View2.findViewById(R.id.next).setOnClickListener(this);
		list_View3.findViewById(R.id.next).setOnClickListener(this);
		list_View1.findViewById(R.id.fapiao_info).setOnClickListener(this);
		list_View2.findViewById(R.id.fapiao_info).setOnClickListener(this);
		list_View3.findViewById(R.id.fapiao_info).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textView0:
			setVisible(0);
			break;
			case R.id.textView1:
				setVisible(1);
				break;
			case R.id.textView2:
				setVisible(2);
			break;
		// Opens the room list; its result comes back under request code 101 in onActivityResult.
		case R.id.select_cummon:
			startActivityForResult(
					new Intent(context, CellList.class).putExtra("flag", "1")
							.putExtra("tag", 0X207), 101);
			break;
		case R.id.xieyi:
			Intent intent_xieyi = new Intent(context, ProtocolActivity.class);
			intent_xieyi.putExtra("flag", "0");
			startActivity(intent_xieyi);
			break;
		case R.id.commit_text:
			// commit_text opens the submission history and submits nothing; submission goes
			// through each page's next button.
			startActivity(new Intent(this,HydropowerCoalCaptureHistory.class));
			break;
		// Invoice details come back under request code 102 and fill the invoice fields shared by
		// all pages.
		case R.id.fapiao_info:
			startActivityForResult(new Intent(context,FapiaoXinxiActivity.class), 102);
			break;
		// Checks the current page's inputs in order: bill number, then amount, then invoice
		// choice, and toasts the first one missing. is_need_invoice stays null until the invoice
		// screen returns, so no page can submit before that. Once it is set from any page, it
		// satisfies the check on all three.
		case R.id.next:
			if (viewPager.getCurrentItem() == 0) {
				if (TextUtils.isEmpty(jifeihaoma1.getText().toString())) {
					ToastUtil.show("缴费号码不能为空");
				} else if (TextUtils.isEmpty(jifeijinge1.getText().toString())) {
					ToastUtil.show("缴费金额不能为空");
				} else if (TextUtils.isEmpty(is_need_invoice)) {
					ToastUtil.show("发票信息不能为空");
				} else {
					// Kept in a field because the handler's success branch forwards it to the next
					// screen.
					amount = jifeijinge1.getText().toString();
					xutils1();
					if (Futil.isNetworkConnected()) {
						dialog.show();
					}
				}
			} else if (viewPager.getCurrentItem() == 1) {
				if (TextUtils.isEmpty(jifeihaoma2.getText().toString())) {
					ToastUtil.show("缴费号码不能为空");
				} else if (TextUtils.isEmpty(jifeijinge2.getText().toString())) {
					ToastUtil.show("缴费金额不能为空");
				} else if (TextUtils.isEmpty(is_need_invoice)) {
					ToastUtil.show("发票信息不能为空");
				} else {
					amount = jifeijinge2.getText().toString();
					xutils2();
					if (Futil.isNetworkConnected()) {
						dialog.show();
					}
				}
			} else if (viewPager.getCurrentItem() == 2) {
				if (TextUtils.isEmpty(jifeihaoma3.getText().toString())) {
					ToastUtil.show("缴费号码不能为空");
				} else if (TextUtils.isEmpty(jifeijinge3.getText().toString())) {
					ToastUtil.show("缴费金额不能为空");
				} else if (TextUtils.isEmpty(is_need_invoice)) {
					ToastUtil.show("发票信息不能为空");
				} else {
					amount = jifeijinge3.getText().toString();
					xutils3();
					if (Futil.isNetworkConnected()) {
						dialog.show();
					}
				}
			}
			break;
		}
	}
	/**
	 * Posts page 0's bill with user_id, session_key and save_token from shared preferences plus
	 * the current room and community. The reply returns to handler as message -69. xutils2 and
	 * xutils3 differ only in their page's fields and in reply codes -70 and -71.
	 */
	public void xutils1() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			map.put("bill[room_id]", room_id);
			map.put("bill[community_id]", community_id);
			map.put("bill[bill_no]", jifeihaoma1.getText().toString());
			map.put("bill[pay_amount]", jifeijinge1.getText().toString());
			Encrypt.setMap(map, "ml_api", "bill",
					"utilities_submit");
			Futil.xutils("https://api.example:9098/",
					map,handler, -69);
		} else {
			ToastUtil.show("无网络");
		}

	}
	public void xutils2() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			map.put("bill[room_id]", room_id);
			map.put("bill[community_id]", community_id);
			map.put("bill[bill_no]", jifeihaoma2.getText().toString());
			map.put("bill[pay_amount]", jifeijinge2.getText().toString());
			Encrypt.setMap(map, "ml_api","bill",
					"utilities_submit");
			Futil.xutils("https://api.example:9098/",
					map, handler, -70);
		} else {
			ToastUtil.show("无网络");
		}

	}
	public void xutils3() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			map.put("bill[community_id]", community_id);
			map.put("bill[room_id]", room_id);
			map.put("bill[bill_no]", jifeihaoma3.getText().toString());
			map.put("bill[pay_amount]", jifeijinge3.getText().toString());
			Encrypt.setMap(map, "ml_api","bill",
					"utilities_submit");
			Futil.xutils("https://api.example:9098/",
					map, handler, -71);
		} else {
			ToastUtil.show("无网络");
		}

	}
	/**
	 * Requests owner name and address for room_id. Unlike the bill requests it sends no
	 * save_token, and its reply arrives as message -68.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("room_id", room_id);
			Encrypt.setMap(map, "ml_api","user",
					"get_room_info");
			Futil.xutils("https://api.example:9098/",
					map,handler, -68);
		} else {
			ToastUtil.show("无网络");
		}

	}
	/**
	 * Routes replies by msg.what: -68 room info; -69, -70 and -71 bill submissions from pages 0, 1
	 * and 2; -10000 a new save_token. Each branch reads state as an int and compares its string
	 * form, so an int 1 counts as success. A JSONException from a missing key is only logged.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == -68) {
				JSONObject obn = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				try {
					final String state = obn.getInt("state") + "";
					if (state.equals("1")) {
						final JSONObject data = obn.getJSONObject("return_data");
						JSONObject room_data = data
								.getJSONObject("room_data");
						// An empty room_data object gets a toast instead of filling the header;
						// the save_token below is stored in both cases.
						if (room_data.length() > 0) {
							name.setText(room_data.getString("owner_name"));
							address.setText(room_data.getString("room_address"));
						} else {
							ToastUtil.show("没有该房间的信息");
						}
						SharedPreUtils.putString("save_token",
								data.getString("save_token"), context);
					} else {
						ToastUtil.show(obn.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else if (msg.what == -69) {
				JSONObject obn = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					final String state = obn.getInt("state") +"";
					if (state.equals("1")) {
						ToastUtil.show("提交成功");
						// On success return_data holds the bill id. It goes to JiaofeiActivity4
						// with the remembered amount and the Invoice object, and this screen then
						// closes.
						startActivity(new Intent(context,JiaofeiActivity4.class)
								.putExtra("bills_id",obn.getString("return_data"))
								.putExtra("amount",amount).putExtra("invoice",invoice));
						finish();
					}else if(state.equals("4")){
						ToastUtil.show("请稍后重试...");
						getSave_Token(handler);
					}else{
						ToastUtil.show(obn.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -70) {
				JSONObject obn = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					final String state = obn.getInt("state") +"";
					if (state.equals("1")) {
						ToastUtil.show("提交成功");
						startActivity(new Intent(context,JiaofeiActivity4.class)
								.putExtra("bills_id",obn.getString("return_data"))
								.putExtra("amount",amount).putExtra("invoice",invoice));
						finish();
					}else if(state.equals("4")){
						ToastUtil.show("请稍后重试...");
						getSave_Token(handler);
					}else{
						ToastUtil.show(obn.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -71) {
				JSONObject obn = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					final String state = obn.getInt("state") +"";
					if (state.equals("1")) {
						ToastUtil.show("提交成功");
						startActivity(new Intent(context,JiaofeiActivity4.class)
								.putExtra("bills_id",obn.getString("return_data"))
								.putExtra("amount",amount).putExtra("invoice",invoice));
						finish();
					}else if(state.equals("4")){
						ToastUtil.show("请稍后重试...");
						getSave_Token(handler);
					}else{
						ToastUtil.show(obn.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -10000) {
				JSONObject obn = (JSONObject) msg.obj;
				try {
					final String state = obn.getInt("state") + "";
					if (state.equals("1")) {
						JSONObject return_data = obn
								.getJSONObject("return_data");
						SharedPreUtils.putString("save_token",
								return_data.getString("save_token"), context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	String amount;
	String is_need_invoice;//是否需要发票     N：不需要
	String invoice_type;//发票类别
	String invoice_title;//发票抬头
	String contacts;//联系人
	String telephone;//联系电话
	String delivery_way;//配送方式    送票上门 / 快递
	String delivery_time;//送票时间
	String address_id;//快递地址ID
	/**
	 * Collects the invoice choice across returns from the invoice screen and is passed whole to
	 * the payment screen on success.
	 */
	Invoice invoice=new Invoice();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A room picked from the list replaces room_id; its community comes from the local
		// database and the header is then reloaded. get(0) expects the database to hold that room.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			try {
				room_id = data.getStringExtra("room_id"); 
				community_id = Cdao.getall(room_id).get(0).getCommunity_id();
				xutils();
				if (Futil.isNetworkConnected()) {
					dialog.show();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}else if(resultCode==Activity.RESULT_OK&&requestCode==102){
			is_need_invoice = data.getStringExtra("is_need_invoice");
			invoice.setIs_need_invoice(is_need_invoice);
			// A choice of N only relabels the current page; the other invoice fields are read only
			// when an invoice is wanted.
			if(is_need_invoice.equals("N")){
				if (viewPager.getCurrentItem() == 0) {
					fapiao1.setText("不需要发票");
				}else if (viewPager.getCurrentItem() == 1) {
					fapiao2.setText("不需要发票");
				}else if (viewPager.getCurrentItem() == 2) {
					fapiao3.setText("不需要发票");
				}
			}else{
				if (viewPager.getCurrentItem() == 0) {
					fapiao1.setText("需要发票");
				}else if (viewPager.getCurrentItem() == 1) {
					fapiao2.setText("需要发票");
				}else if (viewPager.getCurrentItem() == 2) {
					fapiao3.setText("需要发票");
				}
				invoice_type = data.getStringExtra("invoice_type");
				invoice.setInvoice_type(invoice_type);
				invoice_title = data.getStringExtra("invoice_title");
				invoice.setInvoice_title(invoice_title);
				contacts = data.getStringExtra("contacts");
				invoice.setContacts(contacts);
				telephone = data.getStringExtra("telephone");
				invoice.setTelephone(telephone);
				delivery_way = data.getStringExtra("delivery_way");
				invoice.setDelivery_way(delivery_way);
				// Only the field for the chosen delivery way is read: delivery_time for door
				// delivery, address_id for courier.
				if(delivery_way.equals("送票上门")){
					delivery_time = data.getStringExtra("delivery_time");
					invoice.setDelivery_time(delivery_time);
				}else if(delivery_way.equals("快递")){
					address_id = data.getStringExtra("address_id");
					invoice.setAddress_id(address_id);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
