/*
 * Binds recommended goods to grid cells showing a thumbnail, the name, a specification label and a
 * price prefixed with the yuan sign. The constructor also reads where the given view sits in the
 * window and saves its x and y under endLocationX and endLocationY in shared preferences, for
 * other code to read. The coordinates are captured once, at construction, and reflect the view's
 * position at that moment.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.StoreRecomandBean;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class StoreRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<StoreRecomandBean.ReturnDataBean> dataS;
    private Handler handler;
    public StoreRecommendAdapter(Handler handler,Context context, List<StoreRecomandBean.ReturnDataBean> dataS,TextView car) {
        this.handler=handler;
        this.context = context;
        this.dataS = dataS;
        // getLocationInWindow fills index 0 with x and index 1 with y.
        int[] endLocation = new int[2];
        //获取控件在窗口中的坐标
        car.getLocationInWindow(endLocation);
        System.out.println("endLocationX=="+endLocation[0]);
        System.out.println("endLocationY=="+endLocation[1]);
        SharedPreUtils.putInt("endLocationX", endLocation[0], context);
        SharedPreUtils.putInt("endLocationY", endLocation[1], context);
    }

    @Override
    public int getCount() {
        // A list size is never negative, so this always equals dataS.size(); dataS must be
        // non-null.
        return dataS.size() > 0 ? dataS.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataS.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.storerecommendgridviewitem, null);
            holder.img = (LoadNetImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.tvGuige = (TextView) convertView.findViewById(R.id.tv_guige);
            holder.tvBottomPrice = (TextView) convertView.findViewById(R.id.tv_bottomPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four views are set on every bind, so a recycled cell never keeps the previous item's
        // content.
        holder.img.setImageUrl(context, dataS.get(position).getGoods_thumb());
        holder.name.setText(dataS.get(position).getGoods_name());
        holder.tvGuige.setText("规格："+dataS.get(position).getStandard());
        holder.tvBottomPrice.setText("￥"+dataS.get(position).getVip_price());
        return convertView;
    }

    class ViewHolder {
        LoadNetImageView img;
        TextView name,tvGuige,tvBottomPrice;
    }

}
