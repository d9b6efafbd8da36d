/*
 * A grid adapter that binds each guess-like bean's thumbnail, name and price into a guess_item
 * cell, reusing cells the grid hands back.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.Mall;
import com.sellenex.meilin.R;

import java.util.ArrayList;

/**
 * MallItemFragment's "guess you like" grid: image, name and price of each good.
 */
public class GuessAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Mall.ReturnDataBean.GuessLikeBean> list;

    public GuessAdapter(Context context, ArrayList<Mall.ReturnDataBean.GuessLikeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell arrives as view and is rebound in place; a new one is inflated only when
        // there is none to reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.guess_item, parent, false);
        }
        Mall.ReturnDataBean.GuessLikeBean bean = list.get(position);
        // Each bind starts a fresh Glide load into the cell's image, which replaces any load still
        // pending from the cell's last use.
        Glide.with(context).load(bean.getGoods_thumb()).into((ImageView) view.findViewById(R.id.iv_goods));
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getGoods_name());
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + bean.getVip_price());
        return view;
    }
}
