/*
 * Fills a list of flea-market posts. Each row shows the first image's icon, the description, a
 * price with the 元 unit, the community name and the post time. getView reuses rows through
 * ViewHolder and reads every field from the data list at bind time. Images load through the shared
 * ImageLoader singleton.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.List;

public class FleaMarketAdapter extends BaseAdapter {
    private Context context;
    private List<FleaMarketBean.ReturnDataBean> data;
    private Handler handler;

    public FleaMarketAdapter(Context context,List<FleaMarketBean.ReturnDataBean> data,Handler handler){
        this.context = context;
        this.data = data;
        this.handler = handler;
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

    /**
     * Each row's image is reset first and its texts are overwritten, so values from a previously
     * bound item never remain on a recycled row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.villageitem,null);
            holder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
            holder.tvVillageName = (TextView) convertView.findViewById(R.id.tv_villageName);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_time2);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder is set before any load so that a recycled row, or an item with no images
        // or an empty icon URL, never shows another post's picture.
        holder.imgLogo.setImageResource(R.drawable.dl1x_101);
        // Only the first entry of getImages_json() is used. The images list must be non-null
        // because its size is read directly.
        if (data.get(position).getImages_json().size()>0){
        String url1 = data.get(position).getImages_json().get(0).getFile_ico();
            if(!TextUtils.isEmpty(url1)){
                // The view is tagged with the URL it is meant to show before the shared loader is
                // asked for that URL.
                holder.imgLogo.setTag(url1);
                ImageLoader.getImageLoader().showImageView(holder.imgLogo, url1,context);
            }

        }
                holder.tvVillageName.setText(data.get(position).getInfo());
                // getType() must be non-null, because equals is called on it. Both branches
                // currently write the same unit and price.
                if (data.get(position).getType().equals("R")||data.get(position).getType().equals("W")){
                    holder.tvUnit.setText("元");
                    holder.tvMoney.setText( data.get(position).getPrice());
                }else {
                    holder.tvUnit.setText("元");
                    holder.tvMoney.setText(data.get(position).getPrice());
                }

                holder.tvTime.setText(data.get(position).getCommunity_name());
                // The post time is shown inside 【】 brackets, for example 【value】.
                holder.tvTime2.setText("【"+data.get(position).getPost_time()+"】");

        return convertView;
    }
    class ViewHolder{
        ImageView imgLogo;
        TextView tvVillageName;
        TextView tvMoney;
        TextView tvUnit;
        TextView tvTime;
        TextView tvTime2;
        
    }
}
