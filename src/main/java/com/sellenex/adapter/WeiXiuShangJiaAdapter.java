/*
 * Binds a list of HsmchBean merchants into RecyclerView rows that show a star rating, name, icon
 * and price, and opens WeiXiuStore for the tapped row. onCreateViewHolder inflates
 * jiazhang_shangjia_item, and ShangJiaViewHodler looks up its four views once, so onBindViewHolder
 * only fills them from mHsmch.get(position). The list is kept by reference, so the caller's list
 * and this adapter share it, and changes need a notify call before they show.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.bean.Homemaking;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;
import com.sellenex.wuye.WeiXiuStore;

import java.util.List;

public class WeiXiuShangJiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch;
    private Context mContext;

    public WeiXiuShangJiaAdapter(List<Homemaking.ReturnDataBean.HsmchBean> hsmch,Context context) {
        mHsmch = hsmch;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View itemView =  LayoutInflater.from(mContext).inflate(R.layout.jiazhang_shangjia_item, parent, false);
        return new ShangJiaViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShangJiaViewHodler hodler = (ShangJiaViewHodler) holder;
        Homemaking.ReturnDataBean.HsmchBean hsmchBean = mHsmch.get(position);
        final TextView name = hodler.mName;
        ImageView icon = hodler.mIcon;
        TextView price = hodler.mPrice;
        SimpleRatingBar star = hodler.mStar;
        String s = hsmchBean.getStar();
        // TextUtils.isEmpty is true for both null and "", so a merchant with no star value shows a
        // rating of 0 instead of handing null or an empty string to parseFloat.
        if (TextUtils.isEmpty(s)) s = "0";
        star.setRating(Float.parseFloat(s));
        name.setText(hsmchBean.getMch_name());
        String max_ico = hsmchBean.getMax_ico();
        LoadPicture.GlideCache(mContext,max_ico,icon);
        String average_price = hsmchBean.getAverage_price();
        // The price is the raw server string behind a yen sign with no number formatting, so "35"
        // becomes "¥35".
        price.setText("¥" + average_price);

        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(mContext, WeiXiuStore.class);
                // The list is read again at click time, at the position captured when the row was
                // bound, so the extra is the merchant id stored at that index when the row is
                // tapped.
                intent.putExtra("sellerId",mHsmch.get(position).getMch_id());
                mContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mHsmch.size();
    }

    class ShangJiaViewHodler extends RecyclerView.ViewHolder{
        private final ImageView mIcon;
        private final TextView mPrice;
        private final SimpleRatingBar mStar;
        private final TextView mName;

        public ShangJiaViewHodler(View itemView) {
            super(itemView);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_desc);
        }
    }
}
