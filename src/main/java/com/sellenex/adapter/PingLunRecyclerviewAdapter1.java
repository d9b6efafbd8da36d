/*
 * Binds JiaZhengPingJiaBean service comments into pinglun_item rows. Each ServiceCommentBean fills
 * one row with a star rating, post time, avatar, nickname and comment text. The list is kept by
 * reference and read at bind time, so changes to it appear only after the adapter is notified.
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
import com.sellenex.bean.JiaZhengPingJiaBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PingLunRecyclerviewAdapter1 extends RecyclerView.Adapter<PingLunRecyclerviewAdapter1.MyViewHodler> {
    private List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mList;
    private Context mContext;

    public PingLunRecyclerviewAdapter1(Context mContext, List<JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public MyViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the inflater build the root's layout
        // params from the RecyclerView without adding the view, which RecyclerView then does
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pinglun_item, parent, false);
        MyViewHodler holder = new MyViewHodler(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHodler holder, final int position) {
        JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean commentCommentBean = mList.get(position);
        // Null or empty stars default to "1". For example, "4" sets four stars, while text such as
        // "4.5" is not an int and makes parseInt throw NumberFormatException.
        String star = commentCommentBean.getStar();
        if (TextUtils.isEmpty(star)) {
            star = 1 + "";
        }
        int i = Integer.parseInt(star);
        holder.mStar.setRating(i);
        holder.mDate.setText(commentCommentBean.getPost_time());
        // The avatar goes through LoadPicture's GlideCacheRound variant into this row's icon.
        LoadPicture.GlideCacheRound(mContext, commentCommentBean.getAvatar(), holder.mIcon);
        holder.mName.setText(commentCommentBean.getNick_name());
        holder.mNeiRong.setText(commentCommentBean.getComment());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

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
