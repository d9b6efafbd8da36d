/*
 * Lists a store's hot goods horizontally or in a grid, using StoreDetailBean.HotGoodsBean entries.
 * Each card shows the thumbnail, the name, the standard and the VIP price. Tapping a card's root
 * layout opens DetailSortActivity for that product. The adapter only reads the list given to the
 * constructor, and its size decides the item count.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class HotGoodRecyclerviewAdapter extends RecyclerView.Adapter<HotGoodRecyclerviewAdapter.MyViewHodler> {

    private Context mContext;
    private List<StoreDetailBean.HotGoodsBean> mList;

    public HotGoodRecyclerviewAdapter(Context context, List<StoreDetailBean.HotGoodsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.remai_item, null);
        return new MyViewHodler(view);
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, final int position) {
        // The bean is captured as final so that the click listener below opens the goods it was
        // bound with.
        final StoreDetailBean.HotGoodsBean hotGoodsBean = mList.get(position);
        // The thumbnail URL is loaded through LoadPicture.GlideCache into the card image.
        LoadPicture.GlideCache(mContext, hotGoodsBean.getGoods_thumb(), holder.mImg);
        String goods_name = hotGoodsBean.getGoods_name();
        holder.mName.setText(goods_name);
        String standard = hotGoodsBean.getStandard();
        // The yishou text view shows the product's standard string, not a sold count.
        holder.mYiShou.setText(standard);
        String vip_price = hotGoodsBean.getVip_price();
        holder.mPrice.setText(vip_price);

        // The listener is replaced on every bind, so a recycled card always opens the goods it
        // currently shows.
        holder.mViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String goods_id = hotGoodsBean.getGoods_id();
                Intent intent = new Intent(mContext, DetailSortActivity.class);
                // The detail screen receives only the goods id, under the key goods_id.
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
        private final TextView mName;
        private final TextView mYiShou;
        private final TextView mPrice;
        private final TextView mYuanJia;
        private final LinearLayout mViewById;

        /**
         * All views are looked up once when the holder is created, and onBindViewHolder only
         * writes into them.
         */
        public MyViewHodler(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mName = (TextView) itemView.findViewById(R.id.name);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mYiShou = (TextView) itemView.findViewById(R.id.yishou);
            mYuanJia = (TextView) itemView.findViewById(R.id.yuanjia);
            mViewById = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }
}
