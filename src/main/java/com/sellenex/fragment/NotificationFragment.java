/*
 * Notice page that shows notice categories as tabs. onCreateView, and each later reveal through
 * onHiddenChanged, calls xutils, which posts the request through Futil.xutils with the code -88.
 * The handler receives the JSON reply, turns the "sort" array into TopMenu items and calls
 * initData. initData rebuilds the tab titles and one MoreFragment page per category in a ViewPager
 * tied to the SlidingTabLayout, and shows the mMisi placeholder when there are no categories.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.XiaoquTongzhiPagerAdapter;
import com.sellenex.bean.TopMenu;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.fragment.MoreFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区公告页面 小区会话页面
 * A simple {@link Fragment} subclass.
 * Use the {@link NotificationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NotificationFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ArrayList<String> mTitles;
    private ArrayList<Fragment> mFragments;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout mMisi;
    private ArrayList<TopMenu> mTopMenus;
    private XiaoquTongzhiPagerAdapter mPagerAdapter;
    /**
     * Page index for the request; xutils sends start_num * 30 as the offset, so index 2 gives
     * "60". onCreateView resets it to 0.
     */
    private int start_num;
    /**
     * Captured in onCreateView and used by xutils for preference lookups, so xutils needs
     * onCreateView to have run first.
     */
    private Context context;

    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotificationFragment.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_notification, container, false);
        // Must be assigned before the xutils call below, which reads the preferences through this
        // context.
        context = getContext();
        start_num = 0;

        // Top padding equal to the status bar height moves the title bar below the status bar.
        inflate.findViewById(R.id.title_bar).setPadding(0, StatusBarCompat.getStatusBarHeight(getContext()), 0, 0);
        initView(inflate);
        xutils("0", "0");
        return inflate;
    }


    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * fragment, and handleMessage updates views on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            // -88 is the code xutils passes to Futil.xutils; messages with any other code are
            // ignored.
            if (msg.what == -88) {
                try {
                    String state1 = obj.getString("state");
                    // Only state "1" is processed; any other state leaves the tabs as they are.
                    if (state1.equals("1")) {
                        JSONObject returnData = obj.getJSONObject("return_data");
                        JSONArray jsonArray = returnData.getJSONArray("sort");
                        // For example, a "sort" array of two entries gives two tabs and hides the
                        // placeholder, while an empty array clears the tabs and shows the
                        // placeholder.
                        if (jsonArray.length() > 0) {
                            mMisi.setVisibility(View.GONE);
                            mTopMenus.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TopMenu menu = new TopMenu();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String parent_id = jsonObject.getString("community_id");
                                String sort_id = jsonObject.getString("sort_id");
                                String name = jsonObject.getString("sort_name");
                                menu.setName(name);
                                menu.setParent_id(parent_id);
                                menu.setSort_id(sort_id);
                                mTopMenus.add(menu);
                            }
                            initData();
                        } else {
                            mTopMenus.clear();
                            initData();
                            mMisi.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads the categories each time the fragment is shown again.
        if (!hidden) {
            xutils("0", "0");
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Clears and refills the title and page lists instead of creating new ones. The adapter is
     * built and attached only on the first call; later calls notify the adapter and the tab
     * layout.
     */
    private void initData() {
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        } else {
            mTitles.clear();
        }
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }

        for (int i = 0; i < mTopMenus.size(); i++) {
            mTitles.add(mTopMenus.get(i).getName());
        }
        for (int i = 0; i < mTitles.size(); i++) {
            // Each page gets its index and the whole category list; with three categories, the
            // second page is built as (1, mTopMenus).
            mFragments.add(new MoreFragment(i, mTopMenus));
        }


        if (mPagerAdapter == null) {
            mPagerAdapter = new XiaoquTongzhiPagerAdapter(getChildFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(mPagerAdapter);
            mTabLayout.setViewPager(mViewPager);
        } else {
            mPagerAdapter.notifyDataSetChanged();
            mTabLayout.notifyDataSetChanged();
        }
        // A limit equal to the number of categories keeps every page alive; ViewPager raises any
        // value below 1, including the zero of an empty list, to 1.
        mViewPager.setOffscreenPageLimit(mTopMenus.size());
    }

    private void initView(View view) {
        mTopMenus = new ArrayList<>();
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tt_tablayout_title);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_tablayout_title);
        mMisi = (LinearLayout) view.findViewById(R.id.ll_misi);

    }


    /**
     * Builds the request from the stored member id, session key and community id, with notice_type
     * "0" and 30 items per page, and runs Encrypt.setMap on the map before sending. The reply
     * comes back to handler with the code -88. With no network it shows a toast, sends no request
     * and leaves the tabs unchanged.
     */
    public void xutils(String Iparent_id, String Isort_id) {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("notice_type", "0");
            map.put("parent_id", "" + Iparent_id);
            map.put("sort_id", "" + Isort_id);
            // The offset is the page index times the page size, so the initial start_num of 0
            // sends "0".
            map.put("start_num", "" + start_num * 30);
            map.put("per_pager_nums", "30");

            Encrypt.setMap(map, "ml_api", "article", "notice_list");
            Futil.xutils("https://api.example:9098/", map, handler, -88);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
