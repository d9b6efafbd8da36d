/*
 * Binds a list of Shop items into rows showing thumbnail, name and VIP price, and starts
 * DetailSortActivity with goods_id when a row is tapped.
 */
package com.sellenex.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.Shop;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

/** The home page's recommended goods: picture, name and price; a tap opens the goods' details. */
public class ShangRecyclerViewAdapter extends RecyclerView.Adapter<ShangRecyclerViewAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference: after changing this list the caller must notify the adapter, because the
     * item count and binding read it directly.
     */
    private final List<Shop> mList;

    public ShangRecyclerViewAdapter(Context context, List<Shop> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Shop shop = mList.get(position);
        LoadPicture.GlideCache(mContext, shop.getGoods_thumb(), holder.img);
        holder.name.setText(shop.getGoods_name());
        // Only vip_price is shown, prefixed with ¥; a null price prints as "¥null".
        holder.price.setText("¥" + shop.getVip_price());
        // A new listener is set on every bind because holders are reused; it captures this
        // position's shop, so a tap opens the right goods.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DetailSortActivity.class).putExtra("goods_id", shop.getGoods_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_shang);
            name = (TextView) itemView.findViewById(R.id.tv_shang_name);
            price = (TextView) itemView.findViewById(R.id.tv_shang_price);
        }
    }
}
