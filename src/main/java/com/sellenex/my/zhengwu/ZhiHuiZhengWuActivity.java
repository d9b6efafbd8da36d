/*
 * Builds a page of three lists from one gov/get_gov_index request: two four-column grids and a
 * vertical news list. onCreate gives each RecyclerView an adapter over its own list field and
 * sends the request. The handler parses the whole reply with Gson, refills the three lists and
 * notifies the adapters, which hold the same list instances.
 */
package com.sellenex.my.zhengwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.sellenex.adapter.ZhengWu2Adapter;
import com.sellenex.adapter.ZhengWuAdapter;
import com.sellenex.bean.ZhengWuBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智慧政务: opened from Fragment1 (zhihuizhengwu). The first service sort's entries (ZhengWuAdapter
 * type 0), the second's (type 1), both opening ZhengWuActivity with pos1/pos2, and the government
 * news (ZhengWu2Adapter) opening HeadlinesActivity4.
 */
public class ZhiHuiZhengWuActivity extends BaseActivity {
    /**
     * mFuwu takes the next entries of the first sort and mZhengwu those of the second. The
     * adapters read these lists directly, so they are cleared and refilled, never replaced.
     */
    private final List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> mFuwu = new ArrayList<>();
    private final List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> mZhengwu = new ArrayList<>();
    private final List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> mNews = new ArrayList<>();
    private RecyclerView fuwu, zhengwu, news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhihui_zhengwu);
        fuwu = (RecyclerView) findViewById(R.id.rv_fuwu);
        fuwu.setLayoutManager(new GridLayoutManager(this, 4));
        // The last argument tells the shared ZhengWuAdapter which grid it serves: 0 here and 1 for
        // the second grid.
        fuwu.setAdapter(new ZhengWuAdapter(mFuwu, this, 0));
        zhengwu = (RecyclerView) findViewById(R.id.rv_zhengwu);
        zhengwu.setLayoutManager(new GridLayoutManager(this, 4));
        zhengwu.setAdapter(new ZhengWuAdapter(mZhengwu, this, 1));
        news = (RecyclerView) findViewById(R.id.rv_news);
        news.setLayoutManager(new LinearLayoutManager(this));
        news.setAdapter(new ZhengWu2Adapter(mNews, this));
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "gov", "get_gov_index");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        Futil.addCityIdAndCommCommunityID(map, this, false);
        Futil.xutils("https://api.example:9098/", map, handler, 1);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject data = (JSONObject) msg.obj;
            if ("1".equals(data.optString("state"))) {
                // The full reply text is parsed into ZhengWuBean and only return_data is kept;
                // sort_data is read at indexes 0 and 1, so a reply is expected to carry at least
                // two sorts.
                ZhengWuBean.ReturnDataBean bean = new Gson().fromJson(data.toString(), ZhengWuBean.class).getReturn_data();
                List<ZhengWuBean.ReturnDataBean.SortDataBean> sorts = bean.getSort_data();
                mFuwu.clear();
                mFuwu.addAll(sorts.get(0).getNext());
                mZhengwu.clear();
                mZhengwu.addAll(sorts.get(1).getNext());
                mNews.clear();
                mNews.addAll(bean.getGov_news_data());
                // All three adapters are notified once every list has been refilled.
                fuwu.getAdapter().notifyDataSetChanged();
                zhengwu.getAdapter().notifyDataSetChanged();
                news.getAdapter().notifyDataSetChanged();
            }
        }
    };
}
