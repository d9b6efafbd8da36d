/*
 * Loads the housekeeping merchant list once each time the view is created and shows it in a
 * vertical RecyclerView. onCreateView builds the adapter over the mHsmch list before it sends the
 * request. When the reply arrives, the handler refills that same list in place and notifies the
 * adapter. The request carries the stored member id and session key, mch_type "1", and the city
 * and community ids that Futil adds to the map.
 */
package com.sellenex.discovery.shopping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellenex.adapter.JiaZhengShangJiaAdapter;
import com.sellenex.bean.Homemaking;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务: the third page of ShoppingStore, the community's housekeeping merchants whose services
 * become the service orders (JiaZhengShangJiaAdapter; a tap opens JiaZhengStore).
 * Server: service/get_hsmch_list (mch_type 1), reply -209.
 */
public class ShoppingStoreFragment3 extends Fragment {

    /**
     * This list is owned here and handed to the adapter by reference. It is cleared and refilled
     * rather than replaced, so the adapter always reads the current rows.
     */
    private final List<Homemaking.ReturnDataBean.HsmchBean> mHsmch = new ArrayList<>();
    private JiaZhengShangJiaAdapter mAdapter;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json = (JSONObject) msg.obj;
            // Only a -209 reply with state "1" touches the list. Any other message is ignored, and
            // the rows already shown stay on screen.
            if (msg.what == -209 && "1".equals(json.optString("state"))) {
                mHsmch.clear();
                // Gson parses the whole reply, and only the hsmch list inside return_data is kept.
                mHsmch.addAll(new Gson().fromJson(json.toString(), Homemaking.class).getReturn_data().getHsmch());
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_store_fragment3, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_service);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created before the request goes out because the handler calls
        // notifyDataSetChanged on it.
        mAdapter = new JiaZhengShangJiaAdapter(mHsmch, getActivity());
        list.setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "service", "get_hsmch_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
        map.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
        map.put("mch_type", "1");
        Futil.addCityIdAndCommCommunityID(map, getActivity(), false);
        Futil.xutils("https://api.example:9098/", map, mHandler, -209);
        return view;
    }
}
