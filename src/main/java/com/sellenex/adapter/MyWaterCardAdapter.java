/*
 * Shows one row per water card with its logo, remarks text, price and remaining count, reusing
 * recycled row views through a ViewHolder so child views are looked up once per inflation. Each
 * bind reads the item at the position again and hands the logo URL to the ImageLoader supplied by
 * the caller.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.MyWaterCardListBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.List;

public class MyWaterCardAdapter extends BaseAdapter{
    /**
     * Held by reference, so the rows follow the caller's list after notifyDataSetChanged.
     */
    private List<MyWaterCardListBean.ReturnDataBean> data;
    private Context context;
    private Handler mHandler;
    private ImageLoader imageLoad;


    public MyWaterCardAdapter(List<MyWaterCardListBean.ReturnDataBean> data, Handler mHandler, Context context,ImageLoader imageLoad) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
        this.imageLoad =imageLoad;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_water_card_item,null);
            // The image id comes from the com.lzy.widget R class, not the app's R, and is looked
            // up in my_water_card_item.
            holder.image = (ImageView) convertView.findViewById(com.lzy.widget.R.id.image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvSurplusNumber = (TextView) convertView.findViewById(R.id.tv_surplusNumber);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        String water_logo = data.get(position).getWater_logo();
        // The URL is set as the ImageView's tag before the load call, so a recycled view always
        // carries the URL of the item it now shows.
        holder.image.setTag(water_logo);
        imageLoad.showImageView(holder.image,water_logo,context);
        holder.tvName.setText(data.get(position).getRemarks());
        // Values are appended as they are: price 20 and nums 3 give 20元 and 剩余数量: 3.
        holder.tvMoney.setText(data.get(position).getPrice()+"元");
        holder.tvSurplusNumber.setText("剩余数量: "+data.get(position).getNums());
        return convertView;
    }
    class ViewHolder{
        ImageView image;
        TextView tvName;
        TextView tvMoney;
        TextView tvSurplusNumber;
    }
}
