/*
 * Lists housekeeping shops in a RecyclerView. Each row shows a shop's star rating, name, icon and
 * average price, and tapping a row opens JiaZhengStore for that shop. onCreateViewHolder inflates
 * the row and looks up its views once in ShangJiaViewHodler. onBindViewHolder then reads the shop
 * at the given position and writes it into those cached views.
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
import com.sellenex.wuye.JiaZhengStore;

import java.util.List;

/**
 * 家政店铺
 */
public class JiaZhengShangJiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The constructor keeps the caller's list by reference, so the item count and bound rows
     * follow that list.
     */
    private List<Homemaking.ReturnDataBean.HsmchBean> mHsmch;
    private Context mContext;

    public JiaZhengShangJiaAdapter(List<Homemaking.ReturnDataBean.HsmchBean> hsmch, Context context) {
        mHsmch = hsmch;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.jiazhang_shangjia_item, parent, false);
        ShangJiaViewHodler shangJiaViewHodler = new ShangJiaViewHodler(inflate);
        return shangJiaViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates a ShangJiaViewHodler for every view
        // type.
        ShangJiaViewHodler viewHolder = (ShangJiaViewHodler) holder;
        Homemaking.ReturnDataBean.HsmchBean hsmchBean = mHsmch.get(position);
        ImageView icon = viewHolder.mIcon;
        TextView name = viewHolder.mName;
        TextView price = viewHolder.mPrice;
        SimpleRatingBar star = viewHolder.mStar;
        String starsNumber = hsmchBean.getStar();
        // A missing or empty star value gives a rating of 0. Any other value is parsed as a float,
        // so "4.5" gives a rating of 4.5.
        star.setRating(Float.parseFloat(TextUtils.isEmpty(starsNumber) ? "0" : starsNumber));
        name.setText(hsmchBean.getMch_name());
        String max_ico = hsmchBean.getMax_ico();
        LoadPicture.GlideCache(mContext, max_ico, icon);
        // The average price is shown behind a currency sign, so "35" becomes "¥35".
        price.setText("¥" + hsmchBean.getAverage_price());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, JiaZhengStore.class);
                // At click time the shop is read again from the list, using the position captured
                // during binding. Its mch id is sent as the "sellerId" extra.
                intent.putExtra("sellerId", mHsmch.get(position).getMch_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHsmch.size();
    }

    class ShangJiaViewHodler extends RecyclerView.ViewHolder {

        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final TextView mPrice;
        private final ImageView mIcon;


        /**
         * Finds each child view once, so binding does not search the row's view tree again.
         */
        public ShangJiaViewHodler(View itemView) {
            super(itemView);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_desc);
        }
    }
}
