/*
 * Feeds a ListView one row per PoiInfo in the list it is given, showing that place's name and
 * address from route_line_item. The list is held by reference, so its owner changes it and calls
 * notifyDataSetChanged; the type is only stored and can be swapped through setType.
 */
package com.sellenex.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * MyTransitDlg's list of places: name and address of each PoiInfo. The type is the kind of
 * search the dialog shows, kept for the dialog's clicks.
 */
public class RouteLineAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> list;
    /**
     * The kind of search, kept for the owning dialog; getView never reads it.
     */
    private int type;

    public RouteLineAdapter(Context context, List<PoiInfo> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, and only its two texts are reset.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.route_line_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(position).name);
        ((TextView) view.findViewById(R.id.tv_address)).setText(list.get(position).address);
        return view;
    }
}
