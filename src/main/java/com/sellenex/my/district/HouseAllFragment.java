/*
 * Loads house listings for one community from house_list. It does so on every onResume, and
 * whenever setRefresh changes the tag while the fragment is resumed. Each reply replaces the whole
 * list. Subclasses choose the listing type and layout through type() and layout(). The tag field
 * starts at 0, which is sent as an empty filter. The handler ignores replies that arrive before
 * the views exist, clears data, fills it only on state 1 and toggles the empty text.
 */
package com.sellenex.my.district;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.HouseImageViewPagerAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.HomeLeaseDetailActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 全部房源: the house listings of the first stored community (house/house_list), reloaded on every
 * resume so a listing just published shows. A row pages through its photos
 * (HouseImageViewPagerAdapter); a tap on the row opens HomeLeaseDetailActivity (id 1 rental,
 * 2 second-hand; house_id the listing). The rental and second-hand tabs narrow it by type() and by setRefresh.
 */
public class HouseAllFragment extends Fragment {
    /**
     * Backs the adapter directly; the handler clears and refills it, so rows and clicks always see
     * the latest reply.
     */
    private final List<HouseAllFragmentBean.ReturnDataBean> data = new ArrayList<>();
    private ArrayAdapter<HouseAllFragmentBean.ReturnDataBean> adapter;
    private TextView empty;
    private int tag;

    /** house_list type: Z rental, S second-hand, empty for all. */
    protected String type() {
        return "";
    }

    protected int layout() {
        return R.layout.fragment_house_all_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        empty = (TextView) view.findViewById(R.id.tv_house_empty);
        ListView list = (ListView) view.findViewById(R.id.lv_house);
        // Resource id 0 is passed because getView inflates house_list_item itself and never uses
        // the base adapter's layout.
        adapter = new ArrayAdapter<HouseAllFragmentBean.ReturnDataBean>(getActivity(), 0, data) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.house_list_item, parent, false);
                }
                HouseAllFragmentBean.ReturnDataBean house = getItem(position);
                ViewPager photos = (ViewPager) row.findViewById(R.id.vp_house_images);
                // A fresh photo adapter is set on every bind, so a recycled row never keeps the
                // previous house's images.
                photos.setAdapter(new HouseImageViewPagerAdapter(house.getImages_json(), getActivity()));
                // The pager is hidden for a listing with no photos; images_json is read as a list
                // that may be empty.
                photos.setVisibility(house.getImages_json().isEmpty() ? View.GONE : View.VISIBLE);
                ((TextView) row.findViewById(R.id.tv_house_title)).setText(house.getTitle());
                ((TextView) row.findViewById(R.id.tv_house_price)).setText("¥" + house.getPrice());
                ((TextView) row.findViewById(R.id.tv_house_community)).setText(house.getCommunity_name() + "  " + house.getPost_time());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Type S opens the detail as id 2, any other type as id 1.
                startActivity(new Intent(getActivity(), HomeLeaseDetailActivity.class)
                        .putExtra("id", "S".equals(data.get(position).getType()) ? 2 : 1)
                        .putExtra("house_id", data.get(position).getHouse_id()));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /** The filter picked in the host's popup: the tag the listings were published with (1 or 2). */
    public void setRefresh(int tag) {
        this.tag = tag;
        // Before resume, only the tag is stored; the next onResume loads with it.
        if (isResumed()) {
            load();
        }
    }

    private void load() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "house", "house_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
        map.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
        map.put("subd[type]", type());
        // Tag 0, the initial value, is sent as an empty filter; e.g. setRefresh(2) sends "2".
        map.put("subd[tag]", tag == 0 ? "" : String.valueOf(tag));
        try {
            // With no stored community, or a failed query, community_id is left out and the
            // request still goes.
            map.put("subd[community_id]", CommunitDao.getInstance(getActivity()).getCalls().get(0).getCommunity_id());
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        Futil.xutils("https://api.example:9098/", map, handler, -138);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // empty is set in onCreateView, so a reply that comes before the view exists is
            // dropped.
            if (msg.what == -138 && empty != null) {
                JSONObject reply = (JSONObject) msg.obj;
                data.clear();
                // A failed reply leaves the list cleared and shows the empty text.
                if ("1".equals(reply.optString("state"))) {
                    data.addAll(new Gson().fromJson(reply.toString(), HouseAllFragmentBean.class).getReturn_data());
                }
                empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
