/*
 * Builds the first shop page: it inflates its layout, fills a grid through
 * ShoppingStoreFragmentAdapter2 and makes six category labels behave as a single-choice row.
 * onCreateView sets context first and looks up all views before initBase and initLinear use them.
 * A tap on a label gives it the sp1x_250 background and gives the hui colour to the other five. A
 * tap on the cart layout opens ShoppingCartYes.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.ShoppingStoreAdapter;
import com.sellenex.adapter.ShoppingStoreFragmentAdapter2;
import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingStoreFragment1 extends Fragment implements View.OnClickListener {

    /**
     * Root view from onCreateView. initView looks every child up in it, so it has to be set first.
     */
    private View view;
    private ListView listView;
    private Context context;
    private ShoppingStoreAdapter adapter;
    private ShoppingStoreFragmentAdapter2 adapter2;
    private GridView gridView;
    /**
     * The six category labels; every category tap in onClick leaves exactly one of them
     * highlighted.
     */
    private TextView xinpin;
    private TextView xiaochi;
    private TextView chaocai;
    private TextView taocan;
    private TextView tiandian;
    private TextView fanlei;
    /**
     * Cart entry; a tap opens ShoppingCartYes.
     */
    private LinearLayout dss_cars;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before any click can happen, since onClick builds the cart Intent from it.
        context = getActivity();
        view = inflater.inflate(
                R.layout.shopping_store_fragment1, container, false);
        initView();
        initBase();
        initLinear();
        return view;
    }

    /**
     * Routes all seven tappable views to this fragment's onClick, so initView must have run first.
     */
    private void initLinear() {
        xinpin.setOnClickListener(this);
        fanlei.setOnClickListener(this);
        xiaochi.setOnClickListener(this);
        chaocai.setOnClickListener(this);
        taocan.setOnClickListener(this);
        tiandian.setOnClickListener(this);
        dss_cars.setOnClickListener(this);
    }

    /**
     * Six entries, each the string "1", are handed to the grid adapter together with the activity.
     */
    private void initBase() {
        List<String> list = new ArrayList<String>();
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        adapter2 = new ShoppingStoreFragmentAdapter2(getActivity(), list);
        gridView.setAdapter(adapter2);
    }

    private void initView() {
        gridView = (GridView) view.findViewById(R.id.gv1);
        xinpin = (TextView) view.findViewById(R.id.xinpin);
        xinpin = (TextView) view.findViewById(R.id.xinpin);
        fanlei = (TextView) view.findViewById(R.id.fanlei);
        xiaochi = (TextView) view.findViewById(R.id.xiaochi);
        chaocai = (TextView) view.findViewById(R.id.chaocai);
        taocan = (TextView) view.findViewById(R.id.taocan);
        tiandian = (TextView) view.findViewById(R.id.tiandian);
        dss_cars = (LinearLayout) view.findViewById(R.id.dss_cars);
    }

    /**
     * After the superclass state, marks the fragment visible to the user and adds one fixed string
     * entry, so the saved bundle always holds at least that entry.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH", "OK");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xinpin:
                xinpin.setBackgroundResource(R.drawable.sp1x_250);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;
            case R.id.fanlei:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.drawable.sp1x_250);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;
            case R.id.xiaochi:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.drawable.sp1x_250);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;
            case R.id.chaocai:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.drawable.sp1x_250);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.color.hui);
                break;
            case R.id.taocan:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.drawable.sp1x_250);
                tiandian.setBackgroundResource(R.color.hui);
                break;
            case R.id.tiandian:
                xinpin.setBackgroundResource(R.color.hui);
                fanlei.setBackgroundResource(R.color.hui);
                xiaochi.setBackgroundResource(R.color.hui);
                chaocai.setBackgroundResource(R.color.hui);
                taocan.setBackgroundResource(R.color.hui);
                tiandian.setBackgroundResource(R.drawable.sp1x_250);
                break;
            case R.id.dss_cars:
                startActivity(new Intent(context, ShoppingCartYes.class));
                break;
            default:
                break;
        }
    }
}
