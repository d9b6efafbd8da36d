/*
 * Shows a store's top goods in a RecyclerView as images only. Each image loads the good's
 * thumbnail and, when tapped, opens DetailSortActivity for that good. The list and context come
 * from the constructor and are read again on each bind.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class JingPinShangPinRecyclerviewAdapter extends RecyclerView.Adapter<JingPinShangPinRecyclerviewAdapter.MyViewHodler> {

    private Context mContext;
    private List<StoreDetailBean.TopGoodsBean> mList;

    public JingPinShangPinRecyclerviewAdapter(Context context, List<StoreDetailBean.TopGoodsBean> list) {

        mContext = context;
        mList = list;

    }


    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.jingpin_item, null);


        return new MyViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, int position) {

        // The bean is final so that the listener below can capture it. Each bind replaces the
        // listener, so a recycled image opens the good it shows now.
        final StoreDetailBean.TopGoodsBean topGoodsBean = mList.get(position);
        LoadPicture.GlideCache(mContext, topGoodsBean.getGoods_thumb(), holder.mImg);
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转详情
                String goods_id = topGoodsBean.getGoods_id();
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                // DetailSortActivity receives the good's id under the "goods_id" key.
                intent.putExtra("goods_id", goods_id);
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHodler extends RecyclerView.ViewHolder {

        private final ImageView mImg;

        public MyViewHodler(View itemView) {
            super(itemView);
            // The image view is looked up once per created view and reused on every bind.
            mImg = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
