/*
 * Lists repair bills in a ListView through parse_item rows, using the convertView holder pattern.
 * A new row is inflated and its views are cached in a Holder set as the row's tag; recycled rows
 * reuse that Holder. Each row shows the bill's repair status, serving time, and a
 * "[category]description" line.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.real.RepairBill;

import java.util.List;

public class PraseAdapter extends BaseAdapter {
    private Context context;
    List<RepairBill> Repairbills;

    public PraseAdapter(List<RepairBill> Repairbills, Context context) {
        this.Repairbills = Repairbills;
        this.context = context;


    }

    @Override
    public int getCount() {
        return Repairbills.size();
    }

    @Override
    public Object getItem(int position) {
        return Repairbills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Holder holder;
        // Only a fresh row inflates and looks up its views; a recycled row gets its Holder back
        // from the tag.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.parse_item, null);
            holder.tvhao = (TextView) view.findViewById(R.id.hao);
            holder.tvstus = (TextView) view.findViewById(R.id.staus);
            holder.tvtime = (TextView) view.findViewById(R.id.time);
            holder.tvword = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.tvstus.setText(Repairbills.get(position).getRepair_status());//受理状态
        holder.tvtime.setText(Repairbills.get(position).getServing_time());
        // The parent class is bracketed before the description, so "Plumbing" and "leak" show as
        // "[Plumbing]leak".
        holder.tvword.setText("[" + Repairbills.get(position).getParent_class() + "]" + Repairbills.get(position).getDescription());
        return view;
    }

    class Holder {
        TextView tvhao, tvstus, tvtime, tvword;

    }

}
