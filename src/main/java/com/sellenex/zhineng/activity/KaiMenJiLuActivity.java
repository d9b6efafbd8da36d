/*
 * Shows a paged list of door-opening records for the current user and community, loaded from a
 * server ten at a time. onResume clears the list and calls getData with offset 0. getData builds
 * the signed request, and the reply comes back to mHandler as message -168, which turns
 * return_data into KMJiLu rows appended to mFriends, the list the adapter shows. Pull-to-refresh
 * resets the offset to 0, and an idle scroll that reaches the last row adds 10 to it. The flags
 * tag, haveshuju and tagdong together decide whether a scroll may load more, and message -10000
 * handles the reply to a token request made by getSave.
 */
package com.sellenex.zhineng.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.zhineng.adapter.KaiMenJiLuRecyclerViewAdapter;
import com.sellenex.zhineng.bean.KMJiLu;
import com.terence.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network reply arrives on mHandler, so the list, offset and flags are only changed on the
 * thread that created this activity.
 */
public class KaiMenJiLuActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView mBack;
    private LinearLayout mmisi;
    private RecyclerView mLookmeList;
    /**
     * The adapter holds this same list object, so rows added or cleared here show after
     * notifyDataSetChanged.
     */
    private ArrayList<KMJiLu> mFriends;
    private KaiMenJiLuRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SwipeRefreshLayout mShuaXin;
    /**
     * tag goes false when a pull or load-more request starts and back to true when a -168 reply
     * arrives or getData finds no network; while it is false, scrolling cannot start another load.
     */
    private boolean tag = true;
    private boolean tagdong = true;
    /**
     * Offset of the last page asked for, kept as a multiple of 10 because each page holds 10
     * records.
     */
    private int start_num;
    /**
     * haveshuju false stops load-more until a pull, onResume or the next -168 reply sets it back
     * to true.
     */
    private boolean haveshuju = true;
    private MyDialog mDialog;
    private CommunitDao mDao;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case -168:
                        JSONObject obj4 = (JSONObject) msg.obj;
                        // The flags are reset before parsing, so a reply that fails to parse still
                        // lets a later scroll or pull send a new request.
                        tag = true;
                        haveshuju = true;
                        mShuaXin.setRefreshing(false);
                        try {
                            String state = obj4.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                JSONArray jsonArray = obj4.getJSONArray("return_data");
                                if (jsonArray.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page undoes the last step of the offset: a request
                                    // at 20 that returns nothing sets it back to 10 and turns off
                                    // load-more, so the next step after a pull is again 10.
                                    if (start_num > 0) {
                                        start_num = start_num - 10;
                                        ToastUtil.show("没有更多数据");
                                        haveshuju = false;
                                    } else {
                                        start_num = 0;
                                    }
                                }
                                // For an empty array the loop adds nothing, but the adapter is
                                // still notified and the dialog dismissed below.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String dp_log_id = jsonObject.getString("dp_log_id");
                                    String door_eq_id = jsonObject.getString("door_eq_id");
                                    String open_type = jsonObject.getString("open_type");//开门类型
                                    String link_type = jsonObject.getString("link_type");
                                    String post_time = jsonObject.getString("post_time");//开门时间
                                    String door_eq_name = jsonObject.getString("door_eq_name");//设备名
                                    String is_success = jsonObject.getString("is_success");
                                    KMJiLu friend = new KMJiLu();
                                    friend.setDoor_eq_id(door_eq_id);
                                    friend.setDoor_eq_name(door_eq_name);
                                    friend.setDp_log_id(dp_log_id);
                                    friend.setIs_success(is_success);
                                    friend.setLink_type(link_type);
                                    friend.setOpen_type(open_type);
                                    friend.setPost_time(post_time);
                                    mFriends.add(friend);
                                }
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            } else {
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility() == View.GONE) {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }


                        break;
                    // Reply to the token request from getSave: on state "1" the page at the
                    // current offset is asked for again, otherwise a new token is requested, and
                    // this repeats until the state is "1".
                    case -10000:
                        JSONObject save = (JSONObject) msg.obj;
                        try {
                            String state2 = save.getString("state");
                            if (state2.equals("1")) {
                                JSONObject jsonObject = save.getJSONObject("return_data");
                                getData(String.valueOf(start_num));
                            } else {
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

        }
    };
    
    /**
     * 重新获得保存凭证
     */
    private void getSave() {
        // The token reply goes to mHandler as message -10000, the case above that handles it.
        String saveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(saveString,mHandler,-10000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_kai_men_ji_lu);
        mContext = KaiMenJiLuActivity.this;
        initView();
        setData();
        setShuaxin();
        // The spinner stays on until the first -168 reply, or getData when offline, turns it off.
        mShuaXin.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload at offset 0 keeps a return to this screen from adding the
        // first page to rows already shown.
        if (mFriends.size() > 0) {
            mFriends.clear();
            mAdapter.notifyDataSetChanged();
        }
        start_num = 0;
        getData("0");
    }

    /**
     * Needs mFriends and mLookmeList, so it must run after initView.
     */
    private void setData() {
        mAdapter = new KaiMenJiLuRecyclerViewAdapter(KaiMenJiLuActivity.this, mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(KaiMenJiLuActivity.this, LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

    private void setShuaxin() {
        //下拉刷新
        mShuaXin.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Setting tag false here keeps an idle scroll from starting a load-more
                        // while the refresh is pending.
                        tag = false;
                        haveshuju = true;
                        mFriends.clear();
                        mAdapter.notifyDataSetChanged();
                        start_num = 0;
                        getData(String.valueOf(start_num));
                    }
                });
        //上拉刷新
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs all three flags: the last scroll moved the list, more data may
                // exist, and no pull or load-more is pending.
                if (tagdong && haveshuju && tag) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            mManager.findLastVisibleItemPosition() == (mFriends.size() - 1)) {
                        tag = false;
                        // From 0 this becomes 10, so the request asks for records 10 to 19 with
                        // per_pager_nums 10.
                        start_num += 10;
                        // load more
                        getData(String.valueOf(start_num));
                        mShuaXin.setRefreshing(true);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll with no vertical movement sets tagdong false, so the idle event that
                // follows does not load more.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    /**
     * 获取数据
     */

    public void getData(String s) {
        // Offline, the offset step is undone (10 goes back to 0), load-more is turned off and the
        // spinner is stopped, because no -168 reply will come.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "sde", "get_open_log");
            String user_id = SharedPreUtils.getString("member_id", DownFileDao.mContext);
            map.put("user_id", user_id);
            try {
                // The community id comes from the first entry the DAO returns; if the query throws
                // SQLException, the request goes out without community_id.
                map.put("community_id", mDao.getCalls().get(0).getCommunity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("start_num", s);
            map.put("per_pager_nums", "10");
            String session_key = SharedPreUtils.getString("session_key", DownFileDao.mContext);
            map.put("session_key", session_key);
            String urlPath = "https://service-host.example:9098/";
            // The handler and -168 are passed together so the reply reaches the parsing case in
            // mHandler.
            Futil.xutils(urlPath, map, mHandler, -168);
        } else {
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            if (start_num != 0) {
                start_num = start_num - 10;
            }
        }
    }

    private void initView() {
        // The DAO, list and views are created here before setData and setShuaxin use them.
        mDao = new CommunitDao(mContext);
        mBack = (ImageView) this.findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mFriends = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(KaiMenJiLuActivity.this);
        mLookmeList = (RecyclerView) this.findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) this.findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) this.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

}
