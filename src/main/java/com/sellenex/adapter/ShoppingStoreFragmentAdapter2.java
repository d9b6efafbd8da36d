/*
 * A grid adapter that shows each string of a list in a one_text_item cell, reusing cells the grid
 * hands back.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;

import java.util.List;

/**
 * ShoppingStoreFragment1's grid: one cell per string, showing it.
 */
public class ShoppingStoreFragmentAdapter2 extends BaseAdapter {
    private Context context;
    private List<String> list;

    public ShoppingStoreFragmentAdapter2(Context context, List<String> list) {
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
        // A cell is inflated only when the grid has none to reuse; a reused cell just gets its
        // text replaced.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.one_text_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_text)).setText(list.get(position));
        return view;
    }
}
