/*
 * A RecyclerView adapter that binds each product of an order into a shoping_list_item row:
 * picture, name, standard, price and count. A null product list counts as zero rows.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

/** The goods of one order row: picture, name, standard, price and count. */
public class ShopingListAdapter extends RecyclerView.Adapter<ShopingListAdapter.ViewHolder> {
    private List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> datas;
    private Context context;

    public ShopingListAdapter(List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.shoping_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean bean = datas.get(position);
        holder.name.setText(bean.getGoods_name());
        holder.standard.setText(bean.getStandard());
        // The goods price gets a yuan sign in front.
        holder.price.setText("¥" + bean.getGoods_price());
        // The count gets an "x" in front, so 3 shows as x3.
        holder.num.setText("x" + bean.getGoods_num());
        // The picture is handed to LoadPicture.GlideCache with the context, the thumbnail URL and
        // the row's image view.
        LoadPicture.GlideCache(context, bean.getGoods_thumb(), holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be built before the order's products
        // arrive.
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name, standard, price, num;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.shoping_image);
            name = view.findViewById(R.id.shoping_name);
            standard = view.findViewById(R.id.shoping_standard);
            price = view.findViewById(R.id.shoping_price);
            num = view.findViewById(R.id.shoping_num);
        }
    }
}
