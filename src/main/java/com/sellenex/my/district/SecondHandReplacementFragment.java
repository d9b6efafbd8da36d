/*
 * As soon as its view is built, requests one page of market_list for the type type() returns and
 * the first stored community. It shows the reply through FleaMarketAdapter. Subclasses change only
 * type(); the all-items page returns an empty type. The data list is shared by the adapter, the
 * click listener and the handler, and each reply replaces it wholesale.
 */
package com.sellenex.my.district;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sellenex.adapter.FleaMarketAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 二手置换: the swap items (type "Z") of the first stored community, from market/market_list, as
 * SecondHandBuyFragment lists the sale items; a tap opens FleaMarketDetails.
 */
public class SecondHandReplacementFragment extends Fragment {
    private final List<FleaMarketBean.ReturnDataBean> data = new ArrayList<>();
    private FleaMarketAdapter adapter;
    private View empty;

    /** The market_list type this page shows. */
    protected String type() {
        return "Z";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flea_market_list, container, false);
        empty = view.findViewById(R.id.tv_flea_empty);
        ListView list = (ListView) view.findViewById(R.id.lv_flea);
        // The adapter is given this handler too; only messages with what -135 are acted on here.
        adapter = new FleaMarketAdapter(getActivity(), data, handler);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The item travels as a Parcelable under data, which FleaMarketDetails reads back.
                startActivity(new Intent(getActivity(), FleaMarketDetails.class)
                        .putExtra("data", data.get(position)).putExtra("tag", 2));
            }
        });
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "market", "market_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
        map.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
        map.put("subd[type]", type());
        try {
            // A failed query only logs, and the request goes out without community_id. With no
            // stored community, the empty text shows and nothing is sent.
            map.put("subd[community_id]", CommunitDao.getInstance(getActivity()).getCalls().get(0).getCommunity_id());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            // no community stored yet: nothing to list
            empty.setVisibility(View.VISIBLE);
            return view;
        }
        // Only the first page is asked for: 15 items starting at item 0.
        map.put("start_num", "0");
        map.put("per_pager_nums", "15");
        Futil.xutils("https://api.example:9098/", map, handler, -135);
        return view;
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -135) {
                JSONObject reply = (JSONObject) msg.obj;
                // Cleared before the state check, so a failed reply empties the list and shows the
                // empty text.
                data.clear();
                if ("1".equals(reply.optString("state"))) {
                    data.addAll(new Gson().fromJson(reply.toString(), FleaMarketBean.class).getReturn_data());
                }
                empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
