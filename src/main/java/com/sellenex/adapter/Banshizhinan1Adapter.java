/*
 * Adapter for a list of title entries in which each bean carries its own selected flag. A selected
 * row shows the marker view, a white background and the melin text colour. Other rows hide the
 * marker and use the backgroud_audit background and text_title colour. Because the state lives in
 * the beans, changing the highlight means updating their flags and redrawing the list.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.BanshizhinanTitleBean;
import com.sellenex.meilin.R;

import java.util.List;

public class Banshizhinan1Adapter extends BaseAdapter {
    private List<BanshizhinanTitleBean> datas;
    private Context context;


    public Banshizhinan1Adapter(List<BanshizhinanTitleBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // datas must be non-null; there is no null guard.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Views are looked up once per new row and cached in the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.banshizhinan1_item, null);
            holder.view = convertView.findViewById(R.id.view);
            holder.textView = convertView.findViewById(R.id.textView);
            holder.relativeLayout = convertView.findViewById(R.id.relativeLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both branches set the visibility, text, background and colour, so a recycled row never
        // keeps the previous item's highlighting.
        if (datas.get(position).isSelector()) {
            holder.view.setVisibility(View.VISIBLE);
            holder.textView.setText(datas.get(position).getTitle());
            holder.relativeLayout.setBackgroundResource(R.color.white);
            holder.textView.setTextColor(context.getResources().getColor(R.color.melin));
        } else {
            holder.view.setVisibility(View.GONE);
            holder.textView.setText(datas.get(position).getTitle());
            holder.relativeLayout.setBackgroundResource(R.color.backgroud_audit);
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_title));
        }
        return convertView;
    }

    class Holder {
        View view;
        TextView textView;
        RelativeLayout relativeLayout;
    }
}
