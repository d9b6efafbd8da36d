/*
 * Shows government news items as RecyclerView rows with a cover picture and title, and opens
 * HeadlinesActivity4 for the tapped item. onCreateViewHolder always builds ViewHolderOne from
 * content_item, so the instanceof branch in onBindViewHolder is the one taken for every row. Each
 * bind copies the GovNewsDataBean fields into a HeadlinesBean.ReturnDataBean, so the detail screen
 * receives that bean type rather than the news bean.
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

import com.sellenex.bean.ZhengWuBean;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.bean.bean.utils.LoadPicture;
import com.sellenex.meilin.R;
import com.sellenex.wuye.HeadlinesActivity4;

import java.util.List;

public class ZhengWu2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list;
    private Context context;

    public ZhengWu2Adapter(List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent, false);
        return new ViewHolderOne(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ZhengWuBean.ReturnDataBean.GovNewsDataBean govNewsDataBean = list.get(position);
        if (holder instanceof ViewHolderOne) {
            ViewHolderOne viewHolder = (ViewHolderOne) holder;
            LoadPicture.GlideCache(context, govNewsDataBean.getBig_cover_photo(), viewHolder.mIcon);
            viewHolder.mName.setText(govNewsDataBean.getArticle_title());
            // A new bean is built on every bind and captured by the click listener, so a tap sends
            // the item that was bound, not whatever sits at that position later.
            final HeadlinesBean.ReturnDataBean returnDataBean = new HeadlinesBean.ReturnDataBean();
            returnDataBean.setArticle_title(govNewsDataBean.getArticle_title());
            returnDataBean.setCover_photo(govNewsDataBean.getBig_cover_photo());
            returnDataBean.setArticle_id(govNewsDataBean.getArticle_id());
            returnDataBean.setPost_time(govNewsDataBean.getPost_time());
            returnDataBean.setBig_cover_photo(govNewsDataBean.getBig_cover_photo());
            // Some fields are filled from other sources: both cover fields get the big cover
            // photo, big title repeats the article title, and the date field receives the article
            // hit count.
            returnDataBean.setBig_title(govNewsDataBean.getArticle_title());
            returnDataBean.setDate(govNewsDataBean.getArticle_hits());
            returnDataBean.setArticle_url(govNewsDataBean.getUrl());
            viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean goes into the Intent under "data", so HeadlinesBean.ReturnDataBean
                    // has to be Serializable or Parcelable for this putExtra call to compile.
                    context.startActivity(new Intent(context, HeadlinesActivity4.class).putExtra("data", returnDataBean));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolderOne extends RecyclerView.ViewHolder {

        private final TextView mName;
        private final ImageView mIcon;
        private final LinearLayout mRoot;

        public ViewHolderOne(View convertview) {
            super(convertview);
            mName = (TextView) convertview.findViewById(R.id.text);
            mIcon = (ImageView) convertview.findViewById(R.id.icon);
            mRoot = (LinearLayout) convertview.findViewById(R.id.root);
        }
    }
}
