/*
 * Shows the headline list for one menu category in a pull-to-refresh RecyclerView, requesting
 * pages with per_pager_nums 10. The first request comes from setUserVisibleHint the first time the
 * fragment becomes visible with an empty list. After that, pulling down or an idle scroll onto the
 * last row asks for more. xutils sends each request with StartPage as the offset. mHandler turns
 * each element of the reply's headlines array into a HeadlinesBean that holds the articles of that
 * element. The flags tag, haveshuju and tagdong are shared by the scroll listener and the handler,
 * and decide whether reaching the end may load another page.
 */
package com.sellenex.wuye.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellenex.adapter.MoreRecyclerViewAdapter1;
import com.sellenex.bean.TopMenu;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区
 */
public class SheQuFragment extends Fragment {
    private android.view.View mView;
    private android.support.v7.widget.RecyclerView mMoreRec;
    private SwipeRefreshLayout mMoreShuaXin;
    private LinearLayout mMisi;
    private MoreRecyclerViewAdapter1 mAdapter;
    private Context context;
    private ArrayList<HeadlinesBean> mMoreVideos;
    private LinearLayoutManager mLayoutManager;
    /**
     * Index into mMenus whose sort_id every request sends; both are set only by the two-argument
     * constructor.
     */
    private int place;
    private List<TopMenu> mMenus;
    /**
     * Cleared when a scroll-triggered request goes out and set by a reply with state "1", so only
     * one scroll load is pending at a time.
     */
    private boolean tag = true;
    /**
     * False after an empty page or an error reply; only a later reply with state "1", e.g. from a
     * refresh, turns scroll loading back on.
     */
    private boolean haveshuju = true;
    /**
     * Item offset sent as start_num, growing by 10 per scroll load: 0, 10, 20.
     */
    private int StartPage = 0;


    public SheQuFragment() {
    }

    /**
     * Stores the menu list and index without putting anything in the fragment arguments, so only
     * this constructor gives the fragment a sort_id to request.
     */
    public SheQuFragment(int place, List<TopMenu> mMenus) {

        this.place = place;
        this.mMenus = mMenus;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // The list is created here too, because this method may run before onCreateView.
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();

        }
        // Requests offset 0 at most once per instance: mHasLoadedOnce is never cleared, so later
        // visibility changes load nothing and a refresh is the way to reload.
        if (isVisibleToUser && !mHasLoadedOnce && mMoreVideos.size() == 0) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");

            xutils("0", mMenus.get(place).getSort_id());
            mHasLoadedOnce = true;
        }
    }

    /**
     * Sends one headline page request at offset StartPage; the reply reaches mHandler with what
     * -140. Offline, only a toast is shown.
     */
    public void xutils(String Iparent_id, String Isort_id) {

        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {


            HashMap map = new HashMap();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("property_id", SharedPreUtils.getString("property_id", context));
            map.put("sort_id", "" + Isort_id);
            map.put("start_num", "" + StartPage);
            map.put("per_pager_nums", "10");
            // Encrypt.setMap gets the map after every parameter is in it, with the three fixed
            // names of this headline request.
            Encrypt.setMap(map, "ml_api", "news", "headlines_more");


            Futil.xutils("https://api.example:9098/", map, mHandler, -140);
        } else {
            ToastUtil.show("无网络");
        }

    }

    private boolean mHasLoadedOnce = false; //首次可见时是否已请求过数据
    /**
     * True when the last onScrolled call moved vertically; a call with dy 0 clears it and blocks
     * scroll loading.
     */
    private boolean tagdong = true;

    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // View creation sends no request; the first page comes from setUserVisibleHint or a
        // refresh.
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        context = getContext();
        initView();
        initData();
        setListener();
        return mView;

    }


    private void setListener() {
        //下拉刷新
        mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to offset 0; the reply clears the list and turns
                // scroll loading back on.
                StartPage = 0;
                xutils("0", mMenus.get(place).getSort_id());
            }
        });
    }

    private void initView() {


        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();

        }
        mMoreShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_more_shuaxin);
        // The spinner is on from the start and is turned off by the first reply that mHandler
        // handles.
        mMoreShuaXin.setRefreshing(true);
        //下拉刷新设置
        mMoreRec = (RecyclerView) mView.findViewById(R.id.rl_more_shou);
        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);


        mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Needs vertical movement, no empty or error reply since the last success, and no
                // pending scroll load.
                if (tagdong && haveshuju && tag) {


                    if (newState == recyclerView.SCROLL_STATE_IDLE) {
                        //最后一个可见的ItemPosition
                        int last = mLayoutManager.findLastVisibleItemPosition();
                        // Offline, nothing happens and no toast is shown; the offset stays as it
                        // was.
                        if (last == mMoreVideos.size() - 1 && Futil.isNetworkConnected()) {
                            tag = false;

                            // E.g. after the offset 0 page, StartPage becomes 10 for the next
                            // request.
                            StartPage = StartPage + 10;
                            xutils("0", mMenus.get(place).getSort_id());

                            mMoreShuaXin.setRefreshing(true);
                        }
                    }
                }

            }


            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;

                }
            }
        });
    }

    private void initData() {
        mMoreShuaXin.setColorSchemeColors(Color.GREEN);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMoreRec.setLayoutManager(mLayoutManager);
        // mAdapter is handed mMoreVideos itself, which the handler changes before calling
        // notifyDataSetChanged.
        mAdapter = new MoreRecyclerViewAdapter1(getContext(), mMoreVideos);
        mMoreRec.setAdapter(mAdapter);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment.
     */
    private Handler mHandler = new android.os.Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            // Only messages with what -140 are handled, and their obj is read as the JSON reply.
            JSONObject obj = (JSONObject) msg.obj;

            if (msg.what == -140) {
                try {
                    mMoreShuaXin.setRefreshing(false);
                    if (obj.getString("state").equals("1")) {

                        // Offset 0 replaces the list; any other offset appends the new page.
                        if (StartPage == 0) {
                            mMoreVideos.clear();

                        }


                        tag = true;
                        haveshuju = true;

                        JSONArray jsonArray2 = obj.getJSONObject("return_data").getJSONArray("headlines");

                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject = jsonArray2.getJSONObject(j);

                            // Each headlines element is read as text. The part from its first '['
                            // up to, but not including, the final '}' is parsed as an array: e.g.
                            // {"ab-cd":[{...}]} gives [{...}].
                            int i = jsonObject.toString().indexOf("[");

                            HeadlinesBean mHeadlinesBean = new HeadlinesBean();
                            String substring = jsonObject.toString().substring(i, jsonObject.toString().length() - 1);

                            org.json.JSONArray array1 = new JSONArray(substring);

                            List<HeadlinesBean.ReturnDataBean> returnData1 = new ArrayList<>();

                            for (int a = 0; a < array1.length(); a++) {
                                HeadlinesBean.ReturnDataBean mBean = new HeadlinesBean.ReturnDataBean();
                                JSONObject jsonObject1 = array1.getJSONObject(a);

                                // intro fills the content field, and article_title fills both the
                                // title and the big title; a missing key throws and ends parsing
                                // at the catch.
                                mBean.setArticle_content(jsonObject1.getString("intro"));
                                mBean.setArticle_title(jsonObject1.getString("article_title"));
                                mBean.setCover_photo(jsonObject1.getString("cover_photo"));
                                mBean.setArticle_id(jsonObject1.getString("article_id"));
                                mBean.setPost_time(jsonObject1.getString("post_time"));
                                mBean.setBig_cover_photo(jsonObject1.getString("big_cover_photo"));
                                mBean.setBig_title(jsonObject1.getString("article_title"));
                                mBean.setDate(jsonObject1.getString("date"));
                                mBean.setArticle_url(jsonObject1.getString("article_url"));
                                returnData1.add(mBean);

                            }
                            // One HeadlinesBean per headlines element, holding every article
                            // parsed from its array.
                            mHeadlinesBean.setReturn_data(returnData1);

                            mMoreVideos.add(mHeadlinesBean);
                            mAdapter.notifyDataSetChanged();

                            // The key is taken as the text between the opening {" and the quote
                            // before the first ':'. For {"ab-cd":[...]}, index is 8 and substring2
                            // is "ab-cd".
                            int index = jsonObject.toString().indexOf(":");
                            String substring2 = jsonObject.toString().substring(2, index - 1);
                            Log.d("TAG",substring2);
                            // Keys other than the two literals are split at the first '-', e.g.
                            // "ab-cd" into "ab" and "cd"; the parts are only logged and change
                            // nothing shown.
                            if (!substring2.equals("今天")&&!substring2.equals("昨天")) {
                                int index2 = substring2.indexOf("-");
                                String substring1 = substring2.substring(0, index2);
                                String substring3 = substring2.substring(index2 + 1, substring2.length());

                                Log.v("TAG",substring1+"--");
                                Log.v("TAG",substring3+"--");
                            }
                        }


                        mAdapter.notifyDataSetChanged();

                        // An empty page stops scroll loading. At offset 0 the empty-state view
                        // appears; otherwise, e.g. at offset 20, StartPage moves to 30 and the
                        // end-of-data toast is shown.
                        if (jsonArray2.length() == 0) {
                            haveshuju = false;
                            if (StartPage == 0) {
                                mMisi.setVisibility(View.VISIBLE);

                            } else {
                                if (StartPage > 0) {
                                    StartPage = StartPage + 10;
                                }
                                ToastUtil.show("数据加载完毕");
                            }


                        } else {
                            // A non-empty page hides the empty-state view again.
                            mMisi.setVisibility(View.GONE);
                        }

                    } else {
                        // Any state other than "1" stops scroll loading; return_data then holds
                        // the text shown in the toast.
                        haveshuju = false;
                        String state = obj.getString("return_data");
                        ToastUtil.show(state);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };


}
