/*
 * Binds AboutBean entries into rows that show a post time and an article title. A row is clickable
 * only when its bean has both a non-empty "from" and a non-empty "url". Tapping such a row starts
 * PlayVideoActivityTwo with those two values as extras. There is a single view type, so every row
 * uses the about_view layout.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.modole.AboutBean;
import com.sellenex.my.setup.PlayVideoActivityTwo;

import java.util.List;

public class AboutViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AboutBean> mList;

    public AboutViewAdapter(Context context, List<AboutBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.about_view, viewGroup, false);
        return new ViewHolderTwo(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolderTwo holder = (ViewHolderTwo) viewHolder;
        AboutBean aboutBean = mList.get(i);
        String Post_time = aboutBean.getPost_time();
        // Empty or null values are written as "" explicitly, so a recycled row never shows the
        // previous item's time.
        if (!TextUtils.isEmpty(Post_time)) {
            holder.mShiJian.setText(Post_time);
        } else {
            holder.mShiJian.setText("");
        }
        String Article_title = aboutBean.getArticle_title();
        if (!TextUtils.isEmpty(Article_title)) {
            holder.mNeiRong.setText(Article_title);
        } else {
            holder.mNeiRong.setText("");
        }
        final String from = aboutBean.getFrom();
        final String url = aboutBean.getUrl();
        // Both values must be non-empty, because the target activity receives them as its only
        // inputs.
        if (!TextUtils.isEmpty(from)&&!TextUtils.isEmpty(url)) {
            holder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PlayVideoActivityTwo.class);
                    intent.putExtra("from",from);
                    intent.putExtra("url",url);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clears the listener so that a row recycled from a clickable item does not keep
            // opening that earlier item's page.
            holder.mItem.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null; there is no null guard here.
        return mList.size();
    }

    /**
     * Looks up the three row views once per inflated layout, so binding does no further view
     * searches.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView mShiJian;
        private final TextView mNeiRong;
        private final LinearLayout mItem;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mShiJian = itemView.findViewById(R.id.shijian);
            mNeiRong = itemView.findViewById(R.id.neirong);
            mItem = itemView.findViewById(R.id.item);
        }
    }
}
