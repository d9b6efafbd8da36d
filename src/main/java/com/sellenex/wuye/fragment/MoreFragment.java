/*
 * Shows one menu category's notice list in a pull-to-refresh RecyclerView, fetched from a remote
 * list request with per_pager_nums 10. onCreateView builds the views and asks for the first page.
 * A pull-down, an idle scroll ending on the last row, or becoming visible with an empty list asks
 * again. xutils sends the request with StartPage as the offset, and mHandler parses the reply,
 * replacing the list for offset 0 and appending otherwise. The flags tag, haveshuju and tagdong
 * are shared by the scroll listener and the handler, and decide whether reaching the end may ask
 * for another page.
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

import com.sellenex.adapter.MoreRecyclerViewAdapter;
import com.sellenex.bean.TopMenu;
import com.sellenex.bean.bean.Notice;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment {
    private android.view.View mView;
    private android.support.v7.widget.RecyclerView mMoreRec;
    private SwipeRefreshLayout mMoreShuaXin;
    private LinearLayout mMisi;
    private MoreRecyclerViewAdapter mAdapter;
    private Context context;
    private ArrayList<Notice> mMoreVideos;
    private LinearLayoutManager mLayoutManager;
    /**
     * Index into mMenus of the entry whose sort_id every request sends; it is 0 when the menu is
     * rebuilt from the arguments.
     */
    private int place;
    private List<TopMenu> mMenus;
    /**
     * Cleared when a scroll-triggered request goes out and set again by a reply with state "1", so
     * reaching the end twice does not send two requests for the next offset.
     */
    private boolean tag = true;
    /**
     * False after an empty page or an error reply; scroll loading stays off until a later reply
     * with state "1" sets it back.
     */
    private boolean haveshuju = true;
    /**
     * Item offset sent as start_num: 0 for the first page, then 10, 20 and so on, in steps equal
     * to per_pager_nums.
     */
    private int StartPage = 0;
    /**
     * Set by onScrolled: true when the last scroll event moved vertically, false when it reported
     * dy 0; scroll loading needs it true.
     */
    private boolean tagdong = true;


    /** Made again by the system after a restore: the menu entry comes back from the arguments. */
    public MoreFragment() {
    }

    /**
     * place indexes mMenus, and that entry's sort_id is sent with every request, so place must be
     * within mMenus. The sort_id is also kept in the arguments for a restore.
     */
    public MoreFragment(int place, List<TopMenu> mMenus) {

        this.place = place;
        this.mMenus = mMenus;
        Bundle args = new Bundle();
        args.putString("sort_id", mMenus.get(place).getSort_id());
        setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing before onCreateView has set mView. With an empty list the first page is
        // requested again.
        if (isVisibleToUser && mView != null) {
            if (mMoreVideos != null && mMoreVideos.size() == 0) {
                Log.i("TestData", "FoundFragment 加载请求网络数据");

                StartPage = 0;
                xutils("0", mMenus.get(place).getSort_id());
                // The spinner is shown only when online, matching xutils, which sends nothing
                // offline.
                mMoreShuaXin.setRefreshing(Futil.isNetworkConnected());
            }

        }
    }

    /**
     * Sends one page request for the given parent and sort ids at offset StartPage; the reply
     * arrives later in mHandler with what -88. Offline, only a toast is shown and no reply comes.
     */
    public void xutils(String Iparent_id,String Isort_id) {

        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {


            HashMap map = new HashMap();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("notice_type","0");
            map.put("parent_id", "" + Iparent_id);
            map.put("sort_id", "" + Isort_id);
            map.put("start_num", "" + StartPage);
            map.put("per_pager_nums", "10");
            // Encrypt.setMap gets the map only after every parameter is in it, along with the
            // three fixed names of this list request.
            Encrypt.setMap(map, "ml_api", "article", "notice_list");


            // -88 is the what code mHandler checks; a message with any other code is ignored
            // there.
            Futil.xutils("https://api.example:9098/", map, mHandler, -88);


        } else {
            ToastUtil.show("无网络");
        }

    }

    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment made by the no-argument constructor has no menu list, so a one-entry list is
        // built from the sort_id kept in the arguments, and place points at it.
        if (mMenus == null) {
            TopMenu menu = new TopMenu();
            menu.setSort_id(getArguments().getString("sort_id"));
            mMenus = Collections.singletonList(menu);
            place = 0;
        }
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        context = getContext();
        initView();
        initData();
        // mMoreVideos outlives the view, so offset 0 makes the first reply clear what an earlier
        // view showed instead of appending to it.
        StartPage = 0;

        xutils("0", mMenus.get(place).getSort_id());


        return mView;

    }

    private void initView() {


        // Created only once; a recreated view reuses the items already loaded.
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();

        }
        mMoreShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_more_shuaxin);
        mMoreRec = (RecyclerView) mView.findViewById(R.id.rl_more_shou);
        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        // The empty-state view stays hidden until a reply for offset 0 has no items.
        mMisi.setVisibility(View.GONE);

        mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // All three flags must hold: the list last moved vertically, the server has not
                // run out of items, and no scroll-triggered request is pending.
                if (tagdong && haveshuju && tag) {


                    if (newState == recyclerView.SCROLL_STATE_IDLE) {
                        int last = mLayoutManager.findLastVisibleItemPosition();
                        // Loads the next page only when the last row is on screen; e.g. with 10
                        // items loaded, position 9 must be visible.
                        if (last == mMoreVideos.size() - 1) {
                            // Offline, StartPage and tag are left unchanged, so a later scroll can
                            // try again.
                            if (!Futil.isNetworkConnected()) {
                                ToastUtil.show("无网络");
                                return;
                            }
                            tag = false;

                            // E.g. after page 0, StartPage becomes 10 and the request asks for
                            // items from offset 10.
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

        mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to offset 0; tag and haveshuju are reset only by the
                // reply, not here.
                StartPage = 0;
                xutils("0", mMenus.get(place).getSort_id());
            }
        });

    }

    /**
     * mAdapter is handed mMoreVideos itself, which the handler changes before calling
     * notifyDataSetChanged. The layout manager made here is the one the scroll listener asks for
     * the last visible row.
     */
    private void initData() {

        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();

        }

        mMoreShuaXin.setColorSchemeColors(Color.GREEN);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMoreRec.setLayoutManager(mLayoutManager);
        mAdapter = new MoreRecyclerViewAdapter(getContext(), mMoreVideos);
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

            // Only messages with what -88 are handled, and their obj is read as the JSON reply.
            JSONObject obj = (JSONObject) msg.obj;

            if (msg.what == -88) {
                try {
                    // Stopped before parsing, so a JSONException still leaves the spinner off.
                    mMoreShuaXin.setRefreshing(false);
                    if (obj.getString("state").equals("1")) {

                        // Offset 0 replaces the list; any other offset appends the new page.
                        if (StartPage == 0) {
                            mMoreVideos.clear();
                        }


                        tag = true;
                        haveshuju = true;

                        // A missing return_data object or notice array throws JSONException, which
                        // goes to the catch without touching the adapter.
                        org.json.JSONArray jsonArray2 = obj.getJSONObject("return_data").getJSONArray("notice");

                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject = jsonArray2.getJSONObject(j);
                            Notice mBannerBean = new Notice();


                            // Each field is read with getString, so a missing one throws and skips
                            // notifyDataSetChanged and the empty-page check below.
                            mBannerBean.setArticle_id(jsonObject.getString("article_id"));
                            mBannerBean.setArticle_title(jsonObject.getString("article_title"));
                            mBannerBean.setHits(jsonObject.getString("hits"));
                            mBannerBean.setPost_time(jsonObject.getString("post_time"));
                            mBannerBean.setUrl(jsonObject.getString("url"));

                            mMoreVideos.add(mBannerBean);
                        }

                        mAdapter.notifyDataSetChanged();
                        //对查询回来的数据进行判断
                        if (jsonArray2.length() == 0) {
                            // haveshuju stays false until a reply with state "1" arrives, which
                            // only refresh, view recreation or showing the empty tab requests once
                            // scroll loading has stopped.
                            haveshuju = false;
                            if (StartPage == 0) {
                                mMisi.setVisibility(View.VISIBLE);

                            } else {
                                if (StartPage > 0) {
                                    // E.g. an empty reply at offset 20 moves StartPage to 30 and
                                    // shows the end-of-data toast.
                                    StartPage = StartPage + 10;
                                }
                                ToastUtil.show("数据加载完毕");
                            }


                        } else {
                            // A non-empty page hides the empty-state view again, e.g. after a
                            // refresh that now finds items.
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

        ;

    };


}
