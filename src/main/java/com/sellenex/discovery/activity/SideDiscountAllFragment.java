/*
 * Loads the coupon list page by page and lets the user claim a coupon or open its seller's page.
 * Every server request takes two steps: getSave_Token asks for a token whose reply reaches handler
 * as -10000, and the handler then sends either the list request (xUtils, reply -150) or the claim
 * request (getCoupon, reply -153), depending on whether getCoupon_id is non-empty. The list and
 * the empty-state scroll view share start_num and mData, while the tap, the dialog and the claim
 * reply share mPos, coupon_id and mCoupon_type.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.SideDiscountAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.CouponBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.Merchant;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.meilin.BaseFragment;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SideDiscountAllFragment extends BaseFragment {
	private SideDiscountAdapter adapter;
	private Activity context;
	private View view;
	private PullToRefreshScrollView lvNoorder;
	private PullToRefreshListView listView;
	/**
	 * Page index, not a row offset; xUtils multiplies it by the page size of 15.
	 */
	private int start_num = 0;
	private List<CouponBean.ReturnDataBean> mData = new ArrayList<>();
	private int distance = 0;//距离
	private DialogOneTitle oneTitle;
	private String coupon_id, mCoupon_type;
	private CommunitDao mDao;

	/**
	 * When non-empty, the next token reply goes to a claim instead of the list.
	 */
	private String getCoupon_id = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the first load started only once; when the activity detaches and
		// reattaches this fragment, the cached view comes back along with mData.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_listview, null);
			context = getActivity();
			initView();
			initBase();
			initLinear();
			getSave_Token(handler);
			dialog.show();
		}
		// A view can have only one parent, so the cached view is taken out of its old container
		// before it is returned again; otherwise adding it would throw.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initLinear() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position counts the list's header row, so 1 is subtracted to index mData; the
				// claim reply later reads the row through this same field.
				mPos = position - 1;
				// A claimed coupon only opens the seller page: seller id "0" opens Merchant with
				// the stored coordinates, any other id opens Store, and an empty id does nothing.
				if (mData.get(mPos).getIs_get().equals("Y")) {   // (是否已领取)  //Y 已领取 N未领取
					String seller_id = mData.get(mPos).getSeller_id();
					if (!TextUtils.isEmpty(seller_id)) {
						if (seller_id.equals("0")) {
							Intent intent = new Intent(context, Merchant.class);
							String lat = SharedPreUtils
									.getString("lat1", context);
							String lng = SharedPreUtils
									.getString("lng1", context);
							intent.putExtra("gps_lat", lat);
							intent.putExtra("gps_lng", lng);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context, Store.class);
							intent.putExtra("sellerId", seller_id);
							startActivity(intent);
						}
					}
				}else{
					CouponBean.ReturnDataBean bean = mData.get(mPos);
					String nums=bean.getNums();//(总个数)
					String issued_nums =bean.getIssued_nums();// (已经发送优惠券数量)
					// Missing counts become 0, and a non-numeric count makes parseInt throw
					// NumberFormatException; with both empty, 0 >= 0 and the coupon counts as used
					// up.
					if(TextUtils.isEmpty(nums)){
						nums ="0";
					}
					if(TextUtils.isEmpty(issued_nums)){
						issued_nums ="0";
					}
					int nums2=Integer.parseInt(nums);
					int issued_nums2=Integer.parseInt(issued_nums);
					// A used-up coupon (say nums 50, issued 50) opens the seller page like a
					// claimed one; the claim dialog appears only while issued is below the total.
					if (issued_nums2>=nums2){
						String seller_id = mData.get(mPos).getSeller_id();
						if (!TextUtils.isEmpty(seller_id)) {
							if (seller_id.equals("0")) {
								Intent intent = new Intent(context, Merchant.class);
								String lat = SharedPreUtils
										.getString("lat1", context);
								String lng = SharedPreUtils
										.getString("lng1", context);
								intent.putExtra("gps_lat", lat);
								intent.putExtra("gps_lng", lng);
								startActivity(intent);
							} else {
								Intent intent = new Intent(context, Store.class);
								intent.putExtra("sellerId", seller_id);
								startActivity(intent);
							}
						}
					}else {
						// The dialog and its listener are made once and reused; coupon_id and
						// mCoupon_type are refreshed on each tap before it opens, and confirm only
						// sets getCoupon_id and asks for a token, so the claim itself is sent from
						// the token reply.
						if (oneTitle == null) {
							oneTitle = new DialogOneTitle(context, "领取优惠券",
									"取消", "确定");
							oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
								@Override
								public void confirm() {
									getCoupon_id = "sgdsfds";
									getSave_Token(handler);
									dialog.show();
									oneTitle.dismiss();
								}
							});
						}
						coupon_id = mData.get(mPos).getCoupon_id();
						mCoupon_type = mData.get(mPos).getCoupon_type();
						oneTitle.showDialog2();
					}
				}


			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 0 and empties the list first so new rows don't stack
				// on old ones; pull-up asks for the next page.
				start_num = 0;
				if (!mData.isEmpty()) {
					mData.clear();
					adapter.notifyDataSetChanged();
				}
				getSave_Token(handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				start_num++;
				getSave_Token(handler);
			}
		});

		// The empty-state view refreshes the same way, from page 0.
		lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				start_num = 0;
				if (!mData.isEmpty()) {
					mData.clear();
				}
				getSave_Token(handler);
			}
		});
	}

	private void initBase() {
		adapter = new SideDiscountAdapter(context, mData);
		listView.setAdapter(adapter);
		mDao = new CommunitDao(context);
	}

	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
	}

	public void xUtils(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "coupon", "coupon_list3");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("lat", SharedPreUtils.getString("lat1", getActivity()));
			map.put("lng", SharedPreUtils.getString("lng1", getActivity()));
			map.put("distance", distance + "");
			try {
				// Both ids come from the first stored community. A SQLException or an empty list
				// just leaves them out.
				if (!mDao.getCalls().isEmpty()) {
					map.put("city_id", mDao.getCalls().get(0).getCity_id());
					map.put("community_id", mDao.getCalls().get(0).getCommunity_id());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The offset is page times 15, so page 2 asks for rows starting at 30.
			map.put("start_num", start_num * 15 + "");
			map.put("per_pager_nums", "15");
			Futil.xutils("https://coupon-api.example:9098/", map, handler, -150);
		} else {
			ToastUtil.show("无网络");
		}
	}

	private int mPos;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Token reply. getCoupon_id is cleared before the claim, so later tokens go to the
			// list again. Any state other than 1 ends the load.
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					if (object.getString("state").equals("1")) {
						JSONObject object2 = object.getJSONObject("return_data");
						String save_token = object2.getString("save_token");
						if(!TextUtils.isEmpty(getCoupon_id)){
							getCoupon_id ="";
							getCoupon(save_token);
						}else{
							xUtils(save_token);
						}
					} else {
						getCoupon_id = "";
						dialog.dismiss();
						listView.onRefreshComplete();
						lvNoorder.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -150) {// 获取列表数据
				JSONObject object = (JSONObject) msg.obj;
				// The spinner and both refresh indicators stop on every list reply, whatever its
				// state.
				dialog.dismiss();
				listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				LogG.V("object==" + object.toString());
				try {
					if (object.getString("state").equals("1")) {
						listView.setVisibility(View.VISIBLE);
						lvNoorder.setVisibility(View.GONE);
						// Rows are appended, so pages accumulate until a pull-down clears mData.
						CouponBean bean = gson.fromJson(object.toString(), CouponBean.class);
						List<CouponBean.ReturnDataBean> return_data = bean.getReturn_data();
						for (CouponBean.ReturnDataBean data : return_data) {
							mData.add(data);
						}
						adapter.notifyDataSetChanged();
					} else if (object.getString("state").equals("4")) {
						// State 4 fetches a new token and repeats the list request with the same
						// start_num.
						getSave_Token(handler);
					} else {
						// For any other state on a later page, start_num steps back so the next
						// pull-up asks for that page again; on page 0 the empty view replaces the
						// list.
						if (start_num > 0) {
							start_num--;
							ToastUtil.show("没有更多数据！");
						} else {
							listView.setVisibility(View.GONE);
							lvNoorder.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -153) {//领取优惠券
				JSONObject object = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if (object.getString("state").equals("1")) {
						ToastUtil.show("领取成功！");
						// Success marks the row at mPos, set by the latest tap, as claimed, so its
						// next tap opens the seller page.
						CouponBean.ReturnDataBean bean = mData.get(mPos);
						bean.setIs_get("Y");
						mData.set(mPos,bean);
						adapter.notifyDataSetChanged();
					} else if (object.getString("state").equals("4")) {
						// getCoupon_id is set again, so this new token leads to a second claim,
						// not a list request.
						getCoupon_id = "sgdsfds";
						getSave_Token(handler);
						dialog.show();
					} else if(object.getString("state").equals("0")){
						String s = object.optString("return_data");
						if(!TextUtils.isEmpty(s)){
							if(s.contains("优惠券已发光了")){
								CouponBean.ReturnDataBean bean = mData.get(mPos);
								// Setting issued equal to the total makes the next tap on this row
								// take the used-up branch and open the seller page instead of the
								// dialog.
								bean.setIssued_nums(bean.getNums());
								adapter.notifyDataSetChanged();
								Futil.showErrorMessage(context, "手慢了,优惠券被抢!");
							}else{
								Futil.showErrorMessage(context, s);
							}
						}
					} else{
						Futil.showErrorMessage(context, "网络错误!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};


	public void getCoupon(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "coupon", "coupon_get");
			map.put("user_id",SharedPreUtils.getString("member_id","",context));
			map.put("session_key",SharedPreUtils.getString("session_key","",context));
			try {
				// city_id comes from the first stored community, as in the list request.
				map.put("city_id", CommunitDao.getInstance(context).getCalls().get(0).getCity_id());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			map.put("save_token",save_token);
			map.put("coupon_id",coupon_id);
			map.put("coupon_type",mCoupon_type);
			Futil.xutils("https://coupon-api.example:9098/", map, handler,-153);
		} else {
			ToastUtil.show("无网络");
		}
	}

}
