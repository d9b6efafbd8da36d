/*
 * Shows a paged coupon list at a distance that starts at 3 and that nothing here changes, and lets
 * the user claim coupons from it. Every request first obtains a save_token: getSave_Token is
 * passed the handler, and its -10000 branch sends the token to getCoupon (reply -153) when
 * getCoupon_id is non-empty, or otherwise to xUtils (reply -151). The click and refresh listeners
 * and the handler share start_num, mData, mPos, coupon_id and getCoupon_id. mData is the adapter's
 * own list and is only cleared and appended in place.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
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

// 优惠券界面
public class SideDiscountThirdFragment extends BaseFragment {

	private SideDiscountAdapter adapter;
	/**
	 * Zero-based page number; the list request converts it to a row offset of start_num * 15.
	 */
	private int start_num = 0;
	private List<CouponBean.ReturnDataBean> mData = new ArrayList<CouponBean.ReturnDataBean>();
	private PullToRefreshScrollView lvNoorder;
	/**
	 * Sent as the distance parameter; no code in this class assigns it after initialisation.
	 */
	private int distance = 3;
	private String getCoupon_id = ""; // 判断是否点击条目 用来再次请求token
	private String coupon_id;
	private Activity context;
	private PullToRefreshListView listView;
	private DialogOneTitle oneTitle;
	/**
	 * Index into mData of the clicked row, used when the claim reply arrives.
	 */
	private int mPos;
	private CommunitDao mDao;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Setup and the first load run only while no view is cached; later calls return the same
		// view with its data intact.
		if(view==null) {
			view = inflater.inflate(R.layout.activity_listview, null);
			context = getActivity();
			initView();
			initBase();
			initLinear();
			getSave_Token(handler);
			dialog.show();
		}
		// A child that still has a parent cannot be added again, so the cached view is detached
		// from its old container first.
		ViewGroup parent = (ViewGroup) view.getParent();  
        if (parent != null) {  
            parent.removeView(view);  
        }  
		return view;
	}

	// 对监听事件进行处理
	private void initLinear() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The list reports positions one higher than mData indices, so position 3 is mData
				// index 2.
				mPos = position-1;
				// A single dialog is created on the first click and reused; each click only
				// updates coupon_id and mPos before showing it.
				if (oneTitle == null) {
					oneTitle = new DialogOneTitle(context, "领取优惠券", "取消",
							"确定");
					oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
						@Override
						public void confirm() {
							// A non-empty getCoupon_id makes the handler send the next token to
							// getCoupon instead of loading a page.
							getCoupon_id = "sgdsfds";
							getSave_Token(handler);
							dialog.show();
							oneTitle.dismiss();
						}
					});
				}
				coupon_id = mData.get(position - 1).getCoupon_id();
				oneTitle.showDialog2();
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Page 0 is requested with an emptied list so the appended reply does not
						// duplicate old rows.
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
						// Moves to the next page; a failed reply in the -151 branch undoes this
						// increment.
						start_num++;
						getSave_Token(handler);
					}
				});
		// Pulling the empty view also reloads from page 0.
		lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						start_num = 0;
						if (!mData.isEmpty()) {
							mData.clear();
						}
						getSave_Token(handler);
					}
				});

	}

	// 初始化base
	private void initBase() {
		adapter = new SideDiscountAdapter(context, mData);
		listView.setAdapter(adapter);
		// Local store read for city_id on each list request.
		mDao=new CommunitDao(context);
	}

	// 为视图添加对象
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
			map.put("session_key", SharedPreUtils
					.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("lat", SharedPreUtils.getString("lat1", getActivity()));
			map.put("lng", SharedPreUtils.getString("lng1", getActivity()));
			map.put("distance",  distance + "");
			try {
				// city_id comes only from the first stored Community; it is left out when there
				// are none or when the query throws SQLException.
				List<Community> calls = mDao.getCalls();
				if (!calls.isEmpty()) {
					String city_id = calls.get(0).getCity_id();
					map.put("city_id", city_id);
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// Example: start_num 2 sends an offset of 30 with 15 rows per page.
			map.put("start_num", start_num * 15 + "");// 数据起始条数
			map.put("per_pager_nums",
					"15");// 每页显示条数
			LogG.V(map.keySet().toString());
			Futil.xutils("https://api-host.example:9098/", map, handler,
					-151);
		} else {
			ToastUtil.show("无网络");
		}
	}

	public void getCoupon(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "coupon", "coupon_get");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils
					.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("coupon_id", coupon_id);
			LogG.V(map.keySet().toString());
			Futil.xutils("https://api-host.example:9098/", map, handler,
					-153);
		} else {
			ToastUtil.show("无网络");
		}
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A token reply whose state is not "1" resets the claim flag and stops the dialog and
			// both spinners, since no second request will follow.
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					if (object.getString("state").equals("1")) {
						JSONObject ob1 = object.getJSONObject("return_data");
						String save_token = ob1.getString("save_token");
						// The flag is reset before getCoupon runs, so only this one token is
						// treated as a claim.
						if (!TextUtils.isEmpty(getCoupon_id)) {
							getCoupon_id = "";
							getCoupon(save_token);
						} else {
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
			} else if (msg.what == -151) {
				JSONObject object = (JSONObject) msg.obj;
				// Dialog and spinners are stopped before the JSON is read, so a parse failure
				// still ends them.
				dialog.dismiss();
				listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				LogG.V("object==" + object.toString());
				try {
					if (object.getString("state").equals("1")) {
						listView.setVisibility(View.VISIBLE);
						lvNoorder.setVisibility(View.GONE);
						CouponBean info = gson.fromJson(
								object.toString(), CouponBean.class);
						List<CouponBean.ReturnDataBean> reInfo = info.getReturn_data();
						// New rows are added after the existing ones; refresh paths clear mData
						// before the request.
						for (CouponBean.ReturnDataBean ent : reInfo) {
							mData.add(ent);
						}
						adapter.notifyDataSetChanged();
					} else {
						// When a later page fails, start_num steps back so pull-up retries that
						// page; when page 0 fails, the list is hidden and the empty view shown.
						if (start_num > 0) {
							start_num--;
							ToastUtil.show("没有更多数据！");
						} else {
							listView.setVisibility(View.GONE);
							lvNoorder.setVisibility(View.VISIBLE);
							Futil.showErrorMessage(context, "网络错误!");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -153) {
				JSONObject object = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if ((object.getString("state")).equals("1")) {
						ToastUtil.show("领取成功！");
						// The row at mPos is flagged with is_get "Y" and the adapter is told to
						// redraw.
						CouponBean.ReturnDataBean bean = mData.get(mPos);
						bean.setIs_get("Y");
						mData.set(mPos, bean);
						adapter.notifyDataSetChanged();
					} else if ((object.getString("state")).equals("4")) {
						// State 4 fetches a new token. getCoupon_id is set again so the reply
						// repeats the claim for the same coupon_id.
						getCoupon_id = "sgdsfds";
						getSave_Token(handler);
					} else {
						// Any other state shows a generic error and leaves the row unchanged.
						Futil.showErrorMessage(context, "网络错误!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
}
