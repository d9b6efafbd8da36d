/*
 * Shows a paged coupon list filtered by a distance value and lets the user claim a coupon from it.
 * Every server call takes two steps: getSave_Token is handed the handler, and the handler's -10000
 * branch reads return_data.save_token. getCoupon_id then decides where that token goes: to
 * getCoupon for a claim (reply -153) or to xUtils for a list page (reply -152). The listeners, the
 * handler and setOnRefresh share start_num, mData, distance and getCoupon_id. mData is the very
 * list the adapter draws, so it is only cleared and appended in place, never replaced.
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
public class SideDiscountSecondFragment extends BaseFragment {

	private SideDiscountAdapter adapter;
	/**
	 * Zero-based page index; the list request sends start_num * 15 as the row offset, so page 2
	 * asks for rows from 30.
	 */
	private int start_num = 0;
	private List<CouponBean.ReturnDataBean> mData = new ArrayList<CouponBean.ReturnDataBean>();
	private PullToRefreshScrollView lvNoorder;
	/**
	 * Sent as the distance parameter of every list request; only setOnRefresh changes it.
	 */
	private int distance = 0;
	private String getCoupon_id = ""; // 判断是否点击条目 用来再次请求token
	private String coupon_id;
	private Activity context;
	private PullToRefreshListView listView;
	private DialogOneTitle oneTitle;
	/**
	 * mData index of the last clicked row, read by the -153 branch to mark that coupon as claimed.
	 */
	private int mPos;
	private CommunitDao mDao;
	/**
	 * True only between onResume and onPause.
	 */
	public boolean isShow = false;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated and wired once and kept for later onCreateView calls, so the list
		// and its page state survive; the first load starts here with the progress dialog shown.
		if(view==null) {
			view = inflater.inflate(R.layout.activity_listview, null);

			context = getActivity();
			initView();
			initBase();
			initLinear();
			getSave_Token(handler);
			dialog.show();
		}
		// A cached view may still be attached to its old parent, and adding a child that already
		// has a parent throws, so it is detached before being returned.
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
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Positions from the pull-to-refresh list run one ahead of mData indices, so
				// position 1 maps to index 0.
				mPos = position-1;
				// The dialog and its confirm callback are built once and reused; coupon_id is
				// refreshed on every click, so confirm always claims the last clicked coupon.
				if (oneTitle == null) {
					oneTitle = new DialogOneTitle(context, "领取优惠券", "取消",
							"确定");
					oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
						@Override
						public void confirm() {
							// Any non-empty value marks the next token reply as a claim; the
							// handler clears it again before calling getCoupon.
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
						// Pull-down restarts at page 0 and empties the list first, because list
						// replies are appended.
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
						// Pull-up asks for the next page; if the server returns no rows, the -152
						// branch steps start_num back.
						start_num++;
						getSave_Token(handler);
					}
				});
		// The empty-state scroll view can also be pulled to reload page 0.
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
		// Supplies the city_id sent with each list request.
		mDao=new CommunitDao(context);

	}

	// 为视图添加对象
	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
	}

	//优惠券列表xUtils
	public void xUtils(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "coupon", "coupon_list3");

			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils
					.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("lat", SharedPreUtils.getString("lat1", getActivity()));
			map.put("lng", SharedPreUtils.getString("lng1", getActivity()));
			map.put("distance",  distance + "");
			try {
				// Only the first stored Community row supplies city_id; with no rows, or on
				// SQLException, the request is sent without it.
				List<Community> calls = mDao.getCalls();
				if (!calls.isEmpty()) {
					String city_id = calls.get(0).getCity_id();
					map.put("city_id", city_id);
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// Offset and page size must agree: with 15 rows per page, start_num 1 sends an offset
			// of 15.
			map.put("start_num", start_num * 15 + "");// 数据起始条数
			map.put("per_pager_nums",
					"15");// 每页显示条数
			LogG.V(map.keySet().toString());
			Futil.xutils("https://api-host.example:9098/", map, handler,
					-152);
		} else {
			ToastUtil.show("无网络");
		}
	}
	//优惠券领取请求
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
			// In a token reply, any state other than "1" ends the round trip: the claim flag is
			// cleared and the dialog and both refresh spinners are stopped.
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					if (object.getString("state").equals("1")) {
						JSONObject ob1 = object.getJSONObject("return_data");
						String save_token = ob1.getString("save_token");
						// getCoupon_id is cleared before use, so the next token reply falls back
						// to a list load.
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
			} else if (msg.what == -152) {
				JSONObject object = (JSONObject) msg.obj;
				// The dialog and spinners are stopped before parsing, so they also stop when the
				// JSON is malformed.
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
						List<CouponBean.ReturnDataBean> reInfo = info
								.getReturn_data();
						// Rows are appended, so a page 0 load relies on callers having cleared
						// mData first.
						for (CouponBean.ReturnDataBean ent : reInfo) {
							mData.add(ent);
						}
						adapter.notifyDataSetChanged();
					} else {
						// On a later page a failed reply counts as the end of data and start_num
						// goes back, so the next pull-up asks for the same page again; on page 0
						// the empty view replaces the list.
						if (start_num>0){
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
						// Sets is_get to "Y" on the row at mPos so the adapter redraws it as
						// claimed.
						CouponBean.ReturnDataBean bean = mData.get(mPos);
						bean.setIs_get("Y");
						mData.set(mPos, bean);
						adapter.notifyDataSetChanged();
					} else if ((object.getString("state")).equals("4")) {
						// State 4 asks for a new token. getCoupon_id is set again, so that
						// reply goes to getCoupon, not xUtils.
						getCoupon_id = "sgdsfds";
						getSave_Token(handler);
						dialog.show();
					} else {
						// Any state other than "1" or "4" leaves the row unchanged.
						Futil.showErrorMessage(context, "网络错误!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onResume() {
		isShow = true;
		super.onResume();
	}
	@Override
	public void onPause() {
		isShow = false;
		super.onPause();
	}
	//接口回调 用来刷新数据
	public void setOnRefresh(String str) {
		// str must be a decimal integer, or parseInt throws before anything is reloaded; the list
		// is then cleared and page 0 is requested with the new distance.
		distance = Integer.parseInt(str);
		if(!mData.isEmpty()){
			mData.clear();
		}
		start_num = 0;
		getSave_Token(handler);
		dialog.show();
	}
}
