/*
 * Shows help articles in a RecyclerView, each row with a title, cover picture, post time, remarks
 * and an optional address. Tapping the row's look area starts HeadlinesActivity3 and hands it the
 * whole HelpBean of that row. The views are found once per holder and filled on each bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.HelpBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.wuye.HeadlinesActivity3;

import java.util.List;

public class JunZhongRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the caller's list by reference, so the count and rows follow that
     * list.
     */
    private List<HelpBean> mList;
    private Context mContext;

    public JunZhongRecyclerAdapter(List<HelpBean> list, Context context) {

        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.help_item, parent, false);
        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder holder1 = (ViewHolder) holder;
        // The bean is final so the click listener can capture it. Each bind replaces the listener,
        // so a recycled row opens its current article.
        final HelpBean helpBean = mList.get(position);
        holder1.mTitle.setText(helpBean.getArticle_title());
        LoadPicture.GlideCache(mContext, helpBean.getCover_photo(), holder1.mIcon);
        holder1.mTime.setText(helpBean.getPost_time());
        holder1.mContent.setText(helpBean.getRemarks());
        String adress = helpBean.getAdress();
        // The empty branch clears the text, so a recycled row does not keep the previous article's
        // address.
        if (!TextUtils.isEmpty(adress)) {
            holder1.mContent1.setText(adress);
        } else {
            holder1.mContent1.setText("");
        }
        holder1.mLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HeadlinesActivity3.class);
                // The whole bean goes into the intent under "data". HelpBean therefore has to be
                // Serializable or Parcelable for putExtra to accept it, and HeadlinesActivity3
                // reads it back from that key.
                intent.putExtra("data", helpBean);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the six child views of help_item, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitle;
        private final TextView mTime;
        private final RelativeLayout mLook;
        private final ImageView mIcon;
        private final TextView mContent;
        private final TextView mContent1;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mLook = (RelativeLayout) itemView.findViewById(R.id.look);
            mIcon = (ImageView) itemView.findViewById(R.id.img_help_head_icon);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mContent1 = (TextView) itemView.findViewById(R.id.content1);
        }
    }
}
