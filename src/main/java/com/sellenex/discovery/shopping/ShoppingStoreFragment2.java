/*
 * Lists the hot goods on one page of the store pager. onCreateView inflates the list, binds
 * StoreAdapter to mList and sends shop/hot_goods. The handler then adds each row's goods_name to
 * mList and refreshes the adapter.
 */
package com.sellenex.discovery.shopping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sellenex.adapter.StoreAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热销: the second page of ShoppingStore, the hot goods as StoreAdapter's quantity rows (+/-).
 * Server: shop/hot_goods, reply -208.
 */
public class ShoppingStoreFragment2 extends Fragment {

    /**
     * A field of the fragment, so it outlives the view; the handler appends to it without clearing
     * it.
     */
    private final List<String> mList = new ArrayList<>();
    private StoreAdapter mAdapter;

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONArray rows = ((JSONObject) msg.obj).optJSONArray("return_data");
            // Only a -208 reply with a return_data array adds rows; any other reply is ignored.
            if (msg.what == -208 && rows != null) {
                for (int i = 0; i < rows.length(); i++) {
                    mList.add(rows.optJSONObject(i).optString("goods_name"));
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_store_fragment2, container, false);
        // A new adapter is made each time the view is created, over the same mList.
        mAdapter = new StoreAdapter(mList, getActivity());
        ((ListView) view.findViewById(R.id.lv_store)).setAdapter(mAdapter);
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "hot_goods");
        Futil.xutils("https://shop-api.example:9098/", map, mHandler, -208);
        return view;
    }
}
