/*
 * Feeds a ListView with Bill_data entries, one row per bill showing its date, number and name, and
 * reuses rows through the convertView and tag pattern.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.Bill_data;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * 物业控缴适配器
 */
public class WuyeListAdapter extends BaseAdapter{
    private Context context;
    List<Bill_data> data;
    public WuyeListAdapter(List<Bill_data> BillDatas, Context context){

        data = BillDatas; this.context = context;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just list positions, so they are not stable across changes to data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        // A row is inflated and its three TextViews looked up only when no recycled view is
        // offered; the holder is stored as the view's tag so later calls skip the lookups.
        if (convertView == null){
            holder=new viewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.wuyebill_item, null);
            holder.tvDate=convertView.findViewById(R.id.tv_date);
            holder.tvOrderNumber=convertView.findViewById(R.id.tv_orderNumber);
            holder.tvContent=convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }else{

            holder = (viewHolder) convertView.getTag();
        }
        holder.tvDate.setText(data.get(position).getBill_data());
        // The bill number follows a fixed label, so a bill_no of "A1" displays as "编号：A1".
        holder.tvOrderNumber.setText("编号："+data.get(position).getBill_no()+"");
        holder.tvContent.setText(data.get(position).getBill_name());


        return convertView;
    }

    class viewHolder {
        TextView tvDate,tvContent,tvOrderNumber;
    }

}
