/*
 * Lists the ended activities of one community, 15 per page, in a pull-to-refresh list, with a
 * second pull-to-refresh view shown when there are none. Every load has two steps. First a save
 * token is requested with handler code -10000; on success xUtils posts the list query with code
 * -141, and its items are appended to mData, which ActivityAdapter displays. start_num is the page
 * index: pull-down resets it and clears the list, pull-up advances it. EventBus events from the
 * detail screen either replace one item or force a full reload.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已结束
 */
public class CommunityActivitedFragment extends Fragment implements
        Views.OnClickListener {

    private Activity context;
    private View view;
    /**
     * Set to true in onResume and to false in onPause.
     */
    public boolean isFlag;
    /**
     * Page index; xUtils multiplies it by 15 to get the record offset.
     */
    private int start_num = 0;
    private ActivityAdapter adapter;
    private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
    private Gson gson = new Gson();
    private String community_id;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;//没有活动界面
    public MyDialog dialog;//加载一个dialog

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is built once and returned again after a detach and re-attach, so EventBus
        // registration and the first load happen only once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_listview, null);
            context = getActivity();
            EventBus.getDefault().register(this);
            community_id=getArguments().getString("community_id");
            dialog=DialogUtils.GetDialog(getActivity());
            initView();
            initBase();
            initLinear();
            String member_id = SharedPreUtils.getString("member_id", "", getActivity());
            Encrypt.GetSaveToken(member_id, handler, -10000);
            dialog.show();
        }
        // A view may have only one parent, so the cached view is removed from its old container
        // before it is returned.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenbusBean bean) {
        String from = bean.getFrom();
        // "end" events carry the index and the updated item for an entry opened from this list;
        // the index must still be valid in mData. "my" reloads from page 0, and other values are
        // ignored.
        if(from.equals("end")){
            int pos = bean.getPos();
            ActivityBean.ReturnDataBean returnDataBean = bean.getReturnDataBean();
            mData.set(pos,returnDataBean);
            adapter.notifyDataSetChanged();
        }else if(from.equals("my")){
            if(!mData.isEmpty())mData.clear();
            start_num=0;
            String member_id = SharedPreUtils.getString("member_id", "", getActivity());
            Encrypt.GetSaveToken(member_id, handler, -10000);
            dialog.show();

        }

    }
    @Override
    public void onResume() {
        isFlag = true;
        super.onResume();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        isFlag = false;
        super.onPause();
    }

    private void initLinear() {
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,DetailsActivity.class);
                // The pull-to-refresh list puts its own header row at position 0, so the list
                // position is one ahead of the mData index.
                intent.putExtra("data",mData.get(position - 1));
                intent.putExtra("pos",position - 1);
                intent.putExtra("from","end");
                startActivity(intent);
            }
        });
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Clearing and notifying at once empties the visible list before the reload; the
                // empty-view refresh skips the notify because the list is hidden then.
                if (!mData.isEmpty()) mData.clear();
                adapter.notifyDataSetChanged();
                start_num = 0;
                String member_id = SharedPreUtils.getString("member_id","",getActivity());
                Encrypt.GetSaveToken(member_id,handler, -10000);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page advances before the request; if the server reports no data, the -141
                // handler steps it back.
                start_num++;
                String member_id = SharedPreUtils.getString("member_id","",getActivity());
                Encrypt.GetSaveToken(member_id,handler, -10000);
                dialog.show();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                if (!mData.isEmpty()) mData.clear();
                start_num = 0;
                String member_id = SharedPreUtils.getString("member_id","",getActivity());
                Encrypt.GetSaveToken(member_id,handler, -10000);
                dialog.show();
            }
        });


    }
    /**
     * Reloads without clearing mData or resetting start_num, and without showing the dialog, so
     * the returned items are appended to what is already listed.
     */
    public void onRefresh() {
        String member_id = SharedPreUtils.getString("member_id", "", getActivity());
        Encrypt.GetSaveToken(member_id, handler, -10000);
    }

    private void initBase() {
        adapter = new ActivityAdapter(context,mData);
        listView.setAdapter(adapter);
        adapter.setDetailsOnClickListenerOnClickListener(this);

    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);//没有数据时显示

    }

    private void stopLoading() {
        dialog.dismiss();
        listView.onRefreshComplete();
        lvNoorder.onRefreshComplete();
    }
    /**
     * The two message codes are the ones passed to Encrypt.GetSaveToken and Futil.xutils in this
     * class.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // A state of "1" means success; any other state, or a JSON error, only stops
                    // the loading indicators.
                    if (object.getString("state").equals("1")) {
                        JSONObject object1 = object.getJSONObject("return_data");
                        String save_token = object1.getString("save_token");
                        xUtils(save_token);
                    } else {
                        stopLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                }
            } else if (msg.what == -141) {
                JSONObject object = (JSONObject) msg.obj;
                // The loading indicators stop for every -141 reply, before its content is checked.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                LogG.V("object=="+object.toString());
                try {
                    if (object.getString("state").equals("1")){
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ActivityBean activityBean = gson.fromJson(object.toString(),ActivityBean.class);
                        List<ActivityBean.ReturnDataBean> return_data = activityBean.getReturn_data();
                        for (ActivityBean.ReturnDataBean dataBean : return_data) {
                            mData.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();

                    }else{
                        // On a failed page 2, start_num drops back to 1, so the next pull-up asks
                        // for offset 30 again; a failure on page 0 shows the empty view instead.
                        if (start_num>0){
                            start_num--;
                            ToastUtil.show("没有更多数据");
                        }else{
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * With start_num 2 the offset sent is "30", matching the page size of 15. Without a network
     * only a toast is shown and no request is made.
     */
    public void xUtils(String token) {
        if (Futil.isNetworkConnected()) {
            Map<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "activity", "activity_list");
            map.put("user_id", SharedPreUtils.getString("member_id","", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("subd[community_id]", community_id);
            map.put("start_num", start_num*15+"");
            // Filter value for the ended list, the same label as the class comment.
            map.put("subd[type]", "已结束");
            map.put("per_pager_nums", "15");
            map.put("save_token", token);
            LogG.V(map.toString());
            String urlHead = "https://api.example:9098/";
            Futil.xutils(urlHead, map, handler, -141);
        } else {
            //没网络
            ToastUtil.show("无网络");
        }
    }

    /**
     * Adapter callbacks pass the mData index directly, so no header offset is subtracted here.
     */
    @Override
    public void onClick(int position) {
        Intent intent = new Intent(context,DetailsActivity.class);
        intent.putExtra("data",mData.get(position));
        intent.putExtra("pos",position);
        intent.putExtra("from","end");
        startActivity(intent);
    }
}
