/*
 * Lists notice categories as swipeable tabs. onCreate requests notice_list with "0" as the parent
 * and sort ids. The handler turns each entry of return_data.sort into a TopMenu, then initData
 * builds one MoreFragment per tab and setData binds the pager and the tab strip. An empty sort
 * array shows the mMisi view instead. start_num stays 0 here, so the request asks for offset 0
 * with a page size of 30.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.XiaoquTongzhiPagerAdapter;
import com.sellenex.bean.TopMenu;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.fragment.MoreFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTitleTv;
    private Context context;
    /**
     * 返回上一页面
     */
    private ImageView mFinsh;
    private LinearLayout mMisi;
    /**
     * Created in initView and filled by the handler. The whole list is shared with every
     * MoreFragment.
     */
    private ArrayList<TopMenu> mTopMenus;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<String> mTitles;
    private List<Fragment> mFragments;
    private PagerAdapter mPagerAdapter;
    /**
     * Page index. xutils turns it into the row offset start_num * 30.
     */
    private int start_num;
    /**
     * Handles only tag -88 with a state of "1". Each sort entry needs community_id, sort_id and
     * sort_name, otherwise JSONException stops parsing and the tabs are never built. community_id
     * is stored as the TopMenu's parent id.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            if (msg.what == -88) {
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        JSONArray sortArray = return_data.getJSONArray("sort");
                        if (sortArray.length() > 0) {
                            mMisi.setVisibility(View.GONE);
                            for (int i = 0; i < sortArray.length(); i++) {
                                TopMenu topMenu = new TopMenu();
                                JSONObject jsonObject1 = sortArray.getJSONObject(i);
                                String community_id = jsonObject1.getString("community_id");
                                String sort_id = jsonObject1.getString("sort_id");
                                String sort_name = jsonObject1.getString("sort_name");
                                topMenu.setName(sort_name);
                                topMenu.setParent_id(community_id);
                                topMenu.setSort_id(sort_id);
                                mTopMenus.add(topMenu);
                            }
                            // initData must run before setData, because setData installs the
                            // mPagerAdapter that initData creates.
                            initData();
                            setData();
                        } else {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list_activity);
        context = this;
        start_num = 0;
        initView();
        setOnclick();
        // The first request uses "0" for both the parent id and the sort id.
        xutils("0", "0");
    }

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        //设置限制界面缓存数量-全部预加载
        mViewPager.setOffscreenPageLimit(mTopMenus.size());
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * 数据
     */
    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTopMenus.size(); i++) {
            mTitles.add(mTopMenus.get(i).getName());

        }
        for (int i = 0; i < mTitles.size(); i++) {
            // Fragment i receives its index and the shared menu list, so page i pairs with title i
            // in the adapter.
            mFragments.add(new MoreFragment(i, mTopMenus));
        }
        mPagerAdapter = new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }

    private void setOnclick() {
        mFinsh.setOnClickListener(this);
    }

    private void initView() {
        mFinsh = (ImageView) findViewById(R.id.back);
        mTopMenus = new ArrayList<>();
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tt_tablayout_title);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_title);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        // The title extra is optional. When it is empty, the layout's own title text stays.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Requests the notice category list. It sends the stored member, session and community ids
     * (empty when unset), notice_type "0", the given parent and sort ids, and a 30-row page whose
     * offset is start_num * 30; for example, start_num 2 sends "60". Without a network it only
     * shows a toast.
     */
    public void xutils(String Iparent_id, String Isort_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("notice_type", "0");
            map.put("parent_id", "" + Iparent_id);
            map.put("sort_id", "" + Isort_id);
            map.put("start_num", "" + start_num * 30);
            map.put("per_pager_nums", "30");
            Encrypt.setMap(map, "ml_api", "article", "notice_list");
            Futil.xutils("https://api.example:9098/", map, handler, -88);
        } else {
            ToastUtil.show("无网络");
        }
    }
}
