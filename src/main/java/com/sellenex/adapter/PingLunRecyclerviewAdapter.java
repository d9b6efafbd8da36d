/*
 * Shows store comments in a RecyclerView, one pinglun_item row per
 * StoreDetailBean.CommentCommentBean. The constructor's list is held by reference, so its current
 * size drives getItemCount and each bind reads the entry at the bound position. Each row shows a
 * star rating, post time, avatar, nickname and comment text.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.bean.bean.StoreDetailBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PingLunRecyclerviewAdapter extends RecyclerView.Adapter<PingLunRecyclerviewAdapter.MyViewHodler> {
    private List<StoreDetailBean.CommentCommentBean> mList;
    private Context mContext;

    public PingLunRecyclerviewAdapter(Context mContext, List<StoreDetailBean.CommentCommentBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here; RecyclerView adds it to
        // itself later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pinglun_item,null);
        MyViewHodler holder = new MyViewHodler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, final int position) {
       // A null or empty rating string falls back to "1", so a comment with no star value shows
       // one star; any other text that is not a plain integer makes Integer.parseInt throw
       // NumberFormatException.
       StoreDetailBean.CommentCommentBean commentCommentBean=mList.get(position);
        String star = commentCommentBean.getStar();
        if (TextUtils.isEmpty(star)) {
            star = 1 + "";
        }
        int i = Integer.parseInt(star);
        holder.mStar.setRating(i);
        holder.mDate.setText(commentCommentBean.getPost_time());
        // Avatar loading is handed to LoadPicture, with this row's ImageView as the target.
        LoadPicture.GlideCacheCrop(mContext, commentCommentBean.getAvatar(), holder.mIcon);
        holder.mName.setText(commentCommentBean.getNick_name());
        holder.mNeiRong.setText(commentCommentBean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the five row views once per holder, so each bind only sets values on them.
     */
    public class MyViewHodler extends RecyclerView.ViewHolder {

        private final TextView mNeiRong;
        private final SimpleRatingBar mStar;
        private final TextView mName;
        private final TextView mDate;
        private final ImageView mIcon;

        public MyViewHodler(View itemView) {
            super(itemView);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mStar = (SimpleRatingBar) itemView.findViewById(R.id.item_star);
            mName = (TextView) itemView.findViewById(R.id.name);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
