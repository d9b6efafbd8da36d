/*
 * Lists market entries of type "S" for the first stored community, 15 per page, with pull-down to
 * reload and pull-up for the next page. Each load takes two requests: Encrypt.GetSaveToken answers
 * the handler with what -10000, a good token goes to xUtils, and its list response comes back as
 * -135 and is appended to data. data, start_num and tokenRetried are shared by the refresh
 * listeners, the CacheMessage callback, setRefresh and the handler, and a reload clears data and
 * sets start_num to 0 before asking for a token. An empty first page swaps the list for the
 * lvNoorder scroll view.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.FleaMarketAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondHandBuyFragment extends Fragment implements View.OnClickListener {


	private PullToRefreshListView listView;
	private Activity context;
	private FleaMarketAdapter adapter;
	private View view;
	private CommunitDao Cdao;
	private String community_id;
	/**
	 * False until the first onResume ends, so the cache check is skipped on the first resume.
	 */
	private boolean flag;
	private PullToRefreshScrollView lvNoorder;
	private Gson gson;
	private List<FleaMarketBean.ReturnDataBean> data = new ArrayList<FleaMarketBean.ReturnDataBean>();
	/**
	 * Starts at 0, so the first setRefresh(1) or setRefresh(2) always reloads.
	 */
	private int type;
	public MyDialog dialog;
	/**
	 * Page index; the request offset is 15 times this value, so start_num 2 sends "30".
	 */
	private int start_num = 0;
	/**
	 * Lets a failed token response be retried once per load before the load is given up.
	 */
	private boolean tokenRetried;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built only once; initView runs before initBase and initLinear because both use listView
		// and lvNoorder, and the loading dialog shown here is dismissed by the handler.
		if (view == null) {
			view = inflater.inflate(R.layout.house_listview, null);
			context = getActivity();
			gson = new Gson();
			initView();
			initBase();
			initLinear();
			dialog = DialogUtils.GetDialog(getActivity());
			Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
			dialog.show();
		}
		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		// From the second resume on, when "iSHouseCache" is "N", the entry saved as JSON under
		// "houseCache" goes to the top of the list if its type is "S"; other types are ignored.
		String isHouseCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());
		if (flag && isHouseCache.equals("N")) {

			String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
			if (!houseCache.equals("") && houseCache != null) {
				FleaMarketBean.ReturnDataBean community = gson.fromJson(houseCache, FleaMarketBean.ReturnDataBean.class);
				if (community.getType().equals("S")) {
					data.add(0, community);
					adapter.notifyDataSetChanged();
				}

			}
		}
		flag = true;
		super.onResume();
	}

	private void initLinear() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Row position 1 opens data[0], so positions here run one ahead of data indices.
				startActivity(new Intent(context, FleaMarketDetails.class)
						.putExtra("data", (Parcelable) data.get(position - 1))
						.putExtra("tag", 2));
			}
		});
		// BOTH turns on both pull-down and pull-up.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing and notifying first removes the old rows while page 0 loads.
				if (data.size() > 0) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				start_num = 0;
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Goes up before the request; if the server has no more rows, the -135 branch
				// takes it back down.
				start_num++;
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

			}
		});
		// The empty-state view reloads page 0; it clears data without notifying, and the -135
		// branch notifies after appending.
		lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (data.size() > 0) {
					data.clear();
				}
				start_num = 0;
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler,
						-10000);
			}
		});


				// Driven by CacheMessage. houseDelete, or cache "success", reloads from page 0.
				// Cache "error" offers to open the flea-market publisher again.
				CacheMessage.setOnCacheMessage(new CacheMessage.OnCacheMessage() {

				@Override
				public void Receive(Context context, Intent intent) {
				// houseDelete is checked first, so a cache value is ignored when it is set.
				boolean b = intent.getBooleanExtra("houseDelete", false);
				String cache = intent.getStringExtra("cache");
				LogG.V("cache==" + cache);

				if (b) {
				if (data.size() > 0) {
				data.clear();
				}
				start_num = 0;
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler,
				-10000);
				} else {
				if (cache != null && cache.equals("success")) {
				if (data.size() > 0) {
				data.clear();
				}
				start_num = 0;
				LogG.V("cache333333333333==" + cache);

				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()),
				handler, -10000);
				} else if (cache != null && cache.equals("error")) {
				final DialogOneTitle dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新发布");
				dialogOneTitle.showDialog();
				dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
				@Override
				public void confirm() {
				startActivity(new Intent(getActivity(), FleaMarketFabuActivity.class).putExtra("tag", 2));
				dialogOneTitle.dismiss();
				}
				});
				}

				}

				}
				});
	}

	private void initBase() {
		// The adapter shares the data list, so changes to data appear after notifyDataSetChanged.
		adapter = new FleaMarketAdapter(getActivity(), data,handler);
		listView.setAdapter(adapter);
		Cdao = CommunitDao.getInstance(context);
		try {
			// Only the first stored community is used. On SQLException, or with none stored,
			// community_id stays null and is sent as is.
			community_id = Cdao.getCalls().get(0).getCommunity_id();
		} catch (SQLException | IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing the current value again does nothing. Otherwise the list reloads from page 0, as a
	 * pull-down does.
	 */
	public void setRefresh(int m) {
		if (type == m) {
			return;
		} else {
			type = m;
		}
		data.clear();
		adapter.notifyDataSetChanged();
		start_num = 0;
		Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
		dialog.show();
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * Handles only what -10000 (token answers) and -135 (list answers); msg.obj is read as a
	 * JSONObject in both.
	 */
	Handler handler=new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject jsonObject = (JSONObject) msg.obj;

				try {

					// Any state other than "1" requests another token once, then ends the load.
					String state = jsonObject.getString("state");
					// On "1" the token is read from return_data.save_token and the retry flag is
					// reset before the list request goes out.
					if (state.equals("1")) {
						JSONObject return_data = jsonObject.getJSONObject("return_data");
						String save_token = return_data.getString("save_token");
						tokenRetried = false;
						xUtils(save_token);

					} else if (!tokenRetried) {
						tokenRetried = true;
						Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

					} else {
						// After the second failed token the load ends: the dialog and both pull
						// indicators stop and data stays as it was.
						tokenRetried = false;
						dialog.dismiss();
						listView.onRefreshComplete();
						lvNoorder.onRefreshComplete();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}  else if (msg.what == -135) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				// Stopping the indicators before parsing means they also stop when parsing throws
				// or the state is not "1".
				dialog.dismiss();
				listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				try {
					String state = jsonObject.getString("state");
					// On "1" the rows are appended in server order, so pages build up until a
					// reload clears them.
					if (state.equals("1")) {
						lvNoorder.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						FleaMarketBean fromJson = gson.fromJson(jsonObject.toString(), FleaMarketBean.class);
						List<FleaMarketBean.ReturnDataBean> return_data = fromJson.getReturn_data();
						for (FleaMarketBean.ReturnDataBean rb : return_data) {
							data.add(rb);
						}
						adapter.notifyDataSetChanged();
					} else if (state.equals("4")) {

						// State "4" starts the token step again with the same start_num, which
						// leads to another list request.
						Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

					} else {
						// Other states: past page 0, start_num goes back by one so the next
						// pull-up asks for the same offset (1 goes to 0); on page 0 the empty view
						// replaces the list.
						if (start_num > 0) {
							start_num--;
							ToastUtil.show("没有更多数据了！");
						} else {
							listView.setVisibility(View.GONE);
							lvNoorder.setVisibility(View.VISIBLE);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogG.V(jsonObject.toString());
			}
			super.handleMessage(msg);
		}

	};
	public void xUtils(String save_token, String type) {

		if (Futil.isNetworkConnected()) {
			Map<String, String> map = new HashMap<>();

			Encrypt.setMap(map, "ml_api", "market", "market_list");

			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));

			map.put("save_token", save_token);

			map.put("subd[type]", "S");
			map.put("subd[community_id]", community_id);
			map.put("start_num", 15 * start_num + "");
			map.put("per_pager_nums", 15 + "");

			Futil.xutils("https://api.example:9098/", map, handler, -135);

		} else {
			ToastUtil.show("无网络");
		}

	}
	/**
	 * Builds the list request from the action fields set by Encrypt.setMap, the stored member id
	 * and session key, the token, the "S" type filter, community_id (null when initBase found
	 * none), and the offset and page size. With no network it only shows a toast and sends
	 * nothing.
	 */
	public void xUtils(String save_token) {

		if (Futil.isNetworkConnected()) {
			Map<String, String> map = new HashMap<>();

			Encrypt.setMap(map, "ml_api", "market", "market_list");

			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));

			map.put("save_token", save_token);

			map.put("subd[type]", "S");
			map.put("subd[community_id]", community_id);
			map.put("start_num", 15 * start_num + "");
			map.put("per_pager_nums", 15 + "");

			Futil.xutils("https://api.example:9098/", map, handler, -135);

		} else {
			ToastUtil.show("无网络");
		}

	}

	// 初始化控件
	private void initView() {
		// Both views are looked up in the view inflated in onCreateView.
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);

	}
}
