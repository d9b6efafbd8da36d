/*
 * A RecyclerView adapter that shows each headline article as a toutiao_item row with tag, title
 * and cover. A tap builds a Notice from the article's id, title and article_url. It then starts
 * NoticeDetailActivity with that Notice. The list is held by reference and read on every bind.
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

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;
import com.sellenex.wuye.NoticeDetailActivity;

import java.util.List;

/**
 * Fragment1's headlines: tag, title and cover of each article; a tap opens the article (its
 * article_url) in NoticeDetailActivity, as MoreRecyclerViewAdapter1 does.
 */
public class TouTiaoAdapter extends RecyclerView.Adapter<TouTiaoAdapter.ViewHolder> {
    private List<HeadlinesBean.ReturnDataBean> list;
    private Context context;

    public TouTiaoAdapter(List<HeadlinesBean.ReturnDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.toutiao_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HeadlinesBean.ReturnDataBean bean = list.get(position);
        holder.tv_tag.setText(bean.getTag());
        // TextUtils.isEmpty is true for both null and "", so the tag view is hidden in either
        // case. Setting visibility on every bind also undoes the state a recycled row kept from
        // its last article.
        holder.tv_tag.setVisibility(TextUtils.isEmpty(bean.getTag()) ? View.GONE : View.VISIBLE);
        holder.tv_title.setText(bean.getArticle_title());
        // Each bind starts a new Glide load into the cover, which replaces any load left from the
        // row's last article.
        Glide.with(context).load(bean.getCover_photo()).into(holder.iv_cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Notice carries id, title and URL only; post_time is not set here, unlike
                // MoreRecyclerViewAdapter1.
                Notice notice = new Notice();
                notice.setArticle_id(bean.getArticle_id());
                notice.setArticle_title(bean.getArticle_title());
                notice.setUrl(bean.getArticle_url());
                context.startActivity(new Intent(context, NoticeDetailActivity.class).putExtra("notice", notice));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at the time of each call.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag, tv_title;
        ImageView iv_cover;

        ViewHolder(View view) {
            super(view);
            tv_tag = (TextView) view.findViewById(R.id.tv_tag);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        }
    }
}
