/*
 * Shows a pull-to-refresh list of a community's ongoing activities, 15 per page, and lets the user
 * mark interest, join or leave, delete their own activity, or retry uploading an activity kept
 * locally. Every server call takes two steps: Encrypt.GetSaveToken replies to handler as -10000,
 * and that branch reads the shared type field to pick the real request (list, interest, join or
 * delete), whose reply returns to the same handler as -141, -144, -143 or -145. Row actions store
 * the row index in mPos before the token request, and the reply branches read it back. A pending
 * upload kept as JSON under the "activity" preference is shown as the top row and, on retry, goes
 * through mHandler instead.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.ActivityAdapter;
import com.sellenex.bean.EvenbusBean;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivitingFragment extends Fragment implements CacheMessage.OnCacheMessage{


	private View view;
	private ActivityAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Page index, not a row offset: xUtils sends start_num * 15, so page 2 asks for rows from
	 * offset 30. Pull-down resets it to 0, pull-up adds 1, and a failed later page takes the 1
	 * back.
	 */
	private int start_num = 0;
	private String community_id;
	private Activity context;
	private Gson gson = new Gson();
	/**
	 * Loading dialog shown while a request is in flight; stopLoading and the reply branches
	 * dismiss it.
	 */
	public MyDialog dialog;

	/**
	 * Values read by handler -10000: "interest", "start_join" and "delete" pick those requests,
	 * and anything else, including empty, loads the list.
	 */
	private String type = "";//获取 save_token 后要执行的操作
	private boolean flag;
	/**
	 * This same list instance is handed to ActivityAdapter in initBase, so rows are changed in
	 * place and followed by notifyDataSetChanged; assigning a new list here would detach it from
	 * the adapter.
	 */
	private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
	/**
	 * Empty-state view shown instead of listView when page 0 comes back without state 1; pulling
	 * it reloads page 0.
	 */
	private PullToRefreshScrollView lvNoorder;
    /**
     * True between onResume and onPause.
     */
    public boolean isFlag;
	/**
	 * Retry dialog for a failed upload, created once and reused; its confirm and cancel listeners
	 * are set again on each retry prompt.
	 */
	private DialogOneTitle dialogOneTitle;

	/**
	 * Handles the cache broadcast. A "success" value reloads page 0 and closes the retry dialog.
	 * Any other value opens the retry dialog when an activity is still stored under "activity";
	 * with nothing stored it only tells the user to refresh.
	 */
	@Override
	public void Receive(final Context context, Intent intent) {
		if (intent.getAction().equals("com.sellenex.application.cache")) {
			//接收数据缓存
			String string = intent.getStringExtra("cache");
			LogG.V("cache==" + string);

			if (string.equals("success")) {
				mData.clear();
				start_num = 0;
				type = "";
				// type is cleared first so the token reply in handler runs the list request.
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
				if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
					dialogOneTitle.dismiss();
				}
			} else {
				if (TextUtils.isEmpty(SharedPreUtils.getString("activity","",context))){
					ToastUtil.show("上传完成，请刷新！");
					return;
				}
				if (dialogOneTitle == null) {
					dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
				}
				if (!dialogOneTitle.isShowing()) {
					dialogOneTitle.showDialog();
				}
				dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
					@Override
					public void confirm() {
						// Checked again on confirm because the stored activity can be cleared, by
						// the cancel path, between showing the dialog and the tap.
						if (TextUtils.isEmpty(SharedPreUtils.getString("activity","",context))){
							ToastUtil.show("上传完成，请刷新！");
							return;
						}
						// Row 0 is where the stored activity is inserted, so its label switches to
						// 上传中 while the upload runs.
						if (!mData.isEmpty()) mData.get(0).setPost_time("上传中");
						adapter.notifyDataSetChanged();
						//重新上传
						Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
						dialogOneTitle.dismiss();
					}
				});

				dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
					@Override
					public void confirm() {
						// Cancel discards the stored activity, then drops row 0 only when it
						// carries one of the two placeholder labels, so a row without them stays.
						SharedPreUtils.putString("activity","",context);
						if (!mData.isEmpty() && (mData.get(0).getPost_time().equals("上传中") || mData.get(0).getPost_time().equals("上传失败"))){
							mData.remove(0);
						}
						adapter.notifyDataSetChanged();
					}
				});
			}

		}
	}
	/**
	 * Row index of the pending interest, join or delete action; set by the click listeners before
	 * the token request and read when the reply arrives, so it must still name the same row then.
	 */
	int mPos;

	/**
	 * The inflated view is kept in a field, so setup, EventBus registration and the first load run
	 * once per fragment instance and later calls return the same view. initView must come before
	 * initBase, which needs listView, and initBase before initLinear, which sets listeners on the
	 * adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_listview, null);
			context = getActivity();
			EventBus.getDefault().register(this);
			community_id = getArguments().getString("community_id");
			dialog = DialogUtils.GetDialog(getActivity());
			initView();
			initBase();
			initLinear();
			CacheMessage.setOnCacheMessage(this);
			Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
			dialog.show();
		}
		// A View may have only one parent, so the cached view is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) parent.removeView(view);
		return view;
	}
	/**
	 * Events from "ing" carry a row edited elsewhere (DetailsActivity is opened with from "ing"
	 * and the row index) and replace that position; events from "my" reload page 0.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EvenbusBean evenbusBean){
		String from = evenbusBean.getFrom();
		if(from.equals("ing")){
			int pos = evenbusBean.getPos();
			ActivityBean.ReturnDataBean returnDataBean = evenbusBean.getReturnDataBean();
			mData.set(pos, returnDataBean);
			adapter.notifyDataSetChanged();
		}else if(from.equals("my")){
			mData.clear();
			start_num = 0;
			type = "";
			Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single register call made when the view is first created.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onResume() {
		isFlag = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isFlag = false;
		super.onPause();
	}
	/**
	 * 监听
	 */
	private void initLinear() {
		// Pull-down empties the list at once and reloads page 0; pull-up requests the next page,
		// whose rows the -141 branch appends.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mData.clear();
				adapter.notifyDataSetChanged();
				start_num = 0;
				type = "";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				start_num++;
				type = "";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mData.clear();
                start_num = 0;
                type = "";
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });


		// Join, interest and delete follow one pattern: record the row in mPos, set type, then
		// fetch a token whose reply runs the matching request.
		adapter.setJoinOnClickListener(new Views.OnClickListener() {
			@Override
			public void onClick(int pos) {
				mPos = pos;
				type = "start_join";
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
				dialog.show();
            }
        });


        adapter.setInterestOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int pos) {
                mPos = pos;
                type = "interest";
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                dialog.show();
            }
        });


		adapter.setDetailsOnClickListenerOnClickListener(new Views.OnClickListener() {
			@Override
			public void onClick(int pos) {
				// Placeholder rows for an unfinished upload have no server detail. Instead
				// isActivity is set to "Y" and a cache broadcast with value "error" is sent; it
				// has the action Receive tests, so where it reaches Receive it opens the retry
				// dialog.
				if (mData.get(pos).getPost_time().equals("上传中") || mData.get(pos).getPost_time().equals("上传失败")){
					SharedPreUtils.putString("isActivity","Y", AppcationUtils.getInstance().getContext());
					Intent intent = new Intent("com.sellenex.application.cache");
					intent.putExtra("cache", "error");
					AppcationUtils.getInstance().getContext().sendBroadcast(intent, "com.meilin.cpprh.permission.MeiLinReceiver");
					return;
				}

				// The index travels with from "ing" so the edited row can come back through
				// onMessageEvent and replace the same position.
				startActivity(new Intent(context,DetailsActivity.class).putExtra("data",(Parcelable) mData.get(pos))
						.putExtra("pos",pos).putExtra("from","ing"));
			}
		});


        adapter.setLongOnClickListener(new Views.LongOnClickListener() {
            @Override
            public boolean LongOnClick(final int pos) {
                // Only rows whose is_me is "Y" can be deleted; mPos and type are set on confirm,
                // not on the long press, so dismissing the dialog changes nothing.
                if (mData.get(pos).getIs_me().equals("Y")) {
                    final DialogOneTitle oneTitle = new DialogOneTitle(context, "确定删除此活动", "取消", "确定");
                    oneTitle.showDialog2();
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            mPos = pos;
							type = "delete";
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                            dialog.show();
                            oneTitle.dismiss();
                        }
                    });
                } else {
                    Futil.showErrorMessage(context, "不能删除别人发布的活动");
                }
                return true;
            }
        });
    }

    /**
     * Puts the stored pending activity on top when isActivity is "Y" and the stored JSON is not
     * empty; unlike the page-0 path in handler, it keeps the row's post_time as stored.
     */
    public void onRefresh() {

		if (SharedPreUtils.getString("isActivity", "", context).equals("Y") && !TextUtils.isEmpty(SharedPreUtils.getString("activity", "", context))) {
			//最上面添加活动
			ActivityBean.ReturnDataBean bean = gson.fromJson(SharedPreUtils.getString("activity", "", context), ActivityBean.ReturnDataBean.class);
			mData.add(0, bean);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化
	 */
	private void initBase() {
		adapter = new ActivityAdapter(context, mData);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

	/**
	 * 记录请求参数，不含 session_key
	 */
	private void logRequest(HashMap<String, String> map) {
		// Copies the map so session_key is dropped only from the logged text, not from the request
		// that is sent.
		HashMap<String, String> logMap = new HashMap<>(map);
		logMap.remove("session_key");
		LogG.V(logMap.toString());
	}

	/**
	 * Called when the token step fails or its reply cannot be parsed: ends the dialog and both
	 * refresh animations so the screen leaves its loading state.
	 */
	private void stopLoading() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		listView.onRefreshComplete();
		lvNoorder.onRefreshComplete();
		Futil.showErrorMessage(context, "操作失败");
	}

	/**
	 * 网络请求
	 */
	public void xUtils(String save_token) {
		// Requests one page of ongoing activities for community_id; for example start_num 1 sends
		// "15" as the offset with 15 rows per page. The reply comes back as -141; without a
		// network it only shows a toast.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "activity", "activity_list");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("subd[community_id]", community_id);
			map.put("subd[type]", "进行中");
			map.put("start_num", start_num * 15 + "");
			map.put("per_pager_nums", "15");
			map.put("save_token", save_token);
			logRequest(map);
			Futil.xutils("https://api.example:9098/", map, handler, -141);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * 网络请求
	 */
	public void Interest(String save_token) {
		// Sends the favourite toggle for the row at mPos; on state 1 the -144 branch calls
		// setInterest to flip the local copy.
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "activity", "activity_fav");
		map.put("save_token", save_token);
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("activity_id", mData.get(mPos).getActivity_id());
		logRequest(map);
		Futil.xutils("https://api.example:9098/", map, handler, -144);
	}

	/**
	 * 网络请求
	 */
	public void deleteXUtils(String save_token) {
		// Deletes the activity at mPos; on state 1 the -145 branch removes that same index from
		// mData.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "activity", "activity_del");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("activity_id", mData.get(mPos).getActivity_id());
			map.put("save_token", save_token);
			logRequest(map);
			Futil.xutils("https://api.example:9098/", map, handler, -145);
		} else {
			ToastUtil.show("无网络");
		}
	}
	/**
	 * 网络请求
	 */
	public void starJoin(String save_token) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "activity", "activity_entry");
		map.put("save_token", save_token);
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("subd[activity_id]", mData.get(mPos).getActivity_id());
		// The flag sent is the opposite of the current membership: a user already in entry_list
		// asks to leave with N, otherwise to join with Y.
		if (isJoin()) {
			map.put("subd[is_entry]", "N");
		} else {
			map.put("subd[is_entry]", "Y");
		}
		logRequest(map);
		Futil.xutils("https://api.example:9098/", map, handler, -143);
	}

	/**
	 * Every request except the retry upload replies here, keyed by msg.what; a "state" of "1"
	 * means success in each branch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            if (msg.what == -144) {
                JSONObject jsonMap = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonMap.getString("state").equals("1")) {
                        setInterest();
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject jsonMap = (JSONObject) msg.obj;
				try {
					if (jsonMap.getString("state").equals("1")) {
						String save_token = jsonMap.getJSONObject("return_data").getString("save_token");
						// type selects which request receives the fresh token; an empty or unknown
						// value loads the list.
						if (type.equals("interest")) {
							type = "";
							Interest(save_token);
						} else if (type.equals("start_join")) {
							starJoin(save_token);
						} else if (type.equals("delete")) {
							deleteXUtils(save_token);
						} else {
							xUtils(save_token);
						}
					} else {
						stopLoading();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					stopLoading();
				}
            } else if (msg.what == -141) {
                JSONObject jsonMap = (JSONObject) msg.obj;
                // Both refresh views are completed whichever one started the request.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				try {
					if (jsonMap.getString("state").equals("1")) {
						listView.setVisibility(View.VISIBLE);
						lvNoorder.setVisibility(View.GONE);
						ActivityBean bean = gson.fromJson(jsonMap.toString(), ActivityBean.class);
						// Rows are appended, so each page lands after the rows already loaded; the
						// reload paths clear mData before asking for page 0.
						for (ActivityBean.ReturnDataBean returnDataBean : bean.getReturn_data()) {
							mData.add(returnDataBean);
						}
						// 从SharedPreference中获取标识，未上传成功的活动添加到最上面
						if (start_num == 0 && SharedPreUtils.getString("isActivity", "", context).equals("Y") && !TextUtils.isEmpty(SharedPreUtils.getString("activity", "", context))) {
							//最上面添加活动
							ActivityBean.ReturnDataBean bean1 = gson.fromJson(SharedPreUtils.getString("activity", "", context), ActivityBean.ReturnDataBean.class);
							bean1.setPost_time("上传失败");
							mData.add(0, bean1);
							adapter.notifyDataSetChanged();
						}
						adapter.notifyDataSetChanged();
					} else {
						// A non-1 state on a later page means no more rows: start_num is rolled
						// back, for example 2 to 1, so the next pull-up asks for page 2 again. On
						// page 0 the empty view replaces the list.
						if (start_num > 0) {
							start_num--;
							ToastUtil.show("没有更多数据");
						} else {
							listView.setVisibility(View.GONE);
							lvNoorder.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            } else if (msg.what == -145) {
                JSONObject jsonMap = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonMap.getString("state").equals("1")) {
                        // Removes by index, relying on mPos still pointing at the deleted row.
                        mData.remove(mPos);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -143) {
				JSONObject jsonMap = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if (jsonMap.getString("state").equals("1")) {
						// setStartJoin toggles the current user in the row's entry_list to match
						// the request just sent.
						setStartJoin(jsonMap.getString("return_data"));
						adapter.notifyDataSetChanged();
					} else {
						Futil.showErrorMessage(context, "请检查网络");


					}
				} catch (JSONException e) {
					e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

	/**
	 * Mirrors a successful favourite toggle locally: with is_fav "Y" it removes the first fav_list
	 * entry whose nick_name equals the stored nick_name and sets "N"; otherwise it sets "Y" and
	 * appends an entry built from the stored profile values. Users are matched by nick_name, not
	 * member_id.
	 */
	private void setInterest() {
		if (mData.get(mPos).getIs_fav().equals("Y")) {
			for (int i = 0; i < mData.get(mPos).getFav_list().size(); i++) {
				if (SharedPreUtils.getString("nick_name", context).equals(mData.get(mPos).getFav_list().get(i).getNick_name())) {
					mData.get(mPos).getFav_list().remove(i);
					break;
				}
			}
			mData.get(mPos).setIs_fav("N");
		} else {
			mData.get(mPos).setIs_fav("Y");
			List<ActivityBean.ReturnDataBean.FavListBean> favList = mData.get(mPos).getFav_list();
			ActivityBean.ReturnDataBean.FavListBean bean = new ActivityBean.ReturnDataBean.FavListBean();
			bean.setSex(SharedPreUtils.getString("sex", context));
			bean.setMember_id(SharedPreUtils.getString("member_id", context));
			bean.setNick_name(SharedPreUtils.getString("nick_name", context));
			bean.setAvatar(SharedPreUtils.getString("avatar", "", context));
			bean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
			favList.add(bean);
		}
	}

	/**
	 * nick_name 当前用户是否参加活动
	 */
	private boolean isJoin() {
		// A null entry_list counts as not joined; otherwise the first nick_name match decides.
		if (mData.get(mPos).getEntry_list() != null) {
			for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
				if (SharedPreUtils.getString("nick_name", context).equals(mData.get(mPos).getEntry_list().get(i).getNick_name())) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Flips the current user's presence in the row's entry_list: a null list is replaced by a new
	 * one holding the user, a list without the user gains an entry, and a list with the user loses
	 * the first matching entry.
	 */
	private void setStartJoin(String isSub) {
		if (mData.get(mPos).getEntry_list() != null) {
			if (!isJoin()) {
				List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.get(mPos).getEntry_list();
				ActivityBean.ReturnDataBean.EntryListBean bean = new ActivityBean.ReturnDataBean.EntryListBean();
				bean.setSex(SharedPreUtils.getString("sex", context));
				bean.setMember_id(SharedPreUtils.getString("member_id", context));
				bean.setNick_name(SharedPreUtils.getString("nick_name", context));
				bean.setAvatar(SharedPreUtils.getString("avatar", "", context));
				bean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
				entry_list.add(bean);
			} else {
				for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
					if (SharedPreUtils.getString("nick_name", context).equals(mData.get(mPos).getEntry_list().get(i).getNick_name())) {
						mData.get(mPos).getEntry_list().remove(i);
						flag = true;
						return;
					}
				}
			}
		} else {
			List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = new ArrayList<>();
			mData.get(mPos).setEntry_list(entry_list);
			ActivityBean.ReturnDataBean.EntryListBean bean = new ActivityBean.ReturnDataBean.EntryListBean();
			bean.setSex(SharedPreUtils.getString("sex", context));
			bean.setMember_id(SharedPreUtils.getString("member_id", context));
			bean.setNick_name(SharedPreUtils.getString("nick_name", context));
			bean.setAvatar(SharedPreUtils.getString("avatar", "", context));
			bean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
			entry_list.add(bean);
		}
	}

	/**
	 * Drives the retry upload: a token reply with state 1 stores the token under save_token,
	 * parses the stored activity and uploads it; state 4 asks for another token, repeating as long
	 * as the server answers 4. The upload reply, -142, goes to ReleasedActivity.uploaded.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -10000) {
				JSONObject jsonMap = (JSONObject) msg.obj;
				try {
					String state = jsonMap.getInt("state") + "";
					if (state.equals("1")) {
						SharedPreUtils.putString("save_token", jsonMap.getJSONObject("return_data").getString("save_token"), context);
						String locInfo = SharedPreUtils.getString("activity", "", context);
						ActivityBean.ReturnDataBean bean = gson.fromJson(locInfo, ActivityBean.ReturnDataBean.class);
						xUtils(jsonMap.getJSONObject("return_data").getString("save_token"), bean);
					} else if (state.equals("4")) {
						Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -142) {
				ReleasedActivity.uploaded(context, (JSONObject) msg.obj);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 网络请求
	 */
	public void xUtils(String save_token, ActivityBean.ReturnDataBean bean) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "activity", "activity_do");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", save_token);
			map.put("subd[activity_id]", "0");
			map.put("subd[community_id]", community_id);
			map.put("subd[subject]", bean.getSubject());
			map.put("subd[address]", bean.getAddress());
			map.put("subd[pepole_limit]", bean.getPepole_limit());
			map.put("subd[content]", bean.getContent());
			map.put("subd[start_time]", bean.getStart_time());
			map.put("subd[end_time]", bean.getEnd_time());
			List<File> files = new ArrayList<>();
			for (int i = 0; i < bean.getImages_json().size(); i++) {
				files.add(new File(bean.getImages_json().get(i).getFile()));
			}
			Log.d("TAG==", files.toString());
			Futil.xutilsFile1("https://api.example:9098/", "images", files, map, mHandler, -142);
		} else {
			ToastUtil.show("无网络");
		}
	}
}
