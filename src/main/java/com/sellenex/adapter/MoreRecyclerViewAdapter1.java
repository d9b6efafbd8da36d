/*
 * A RecyclerView adapter for headlines grouped by date. Each HeadlinesBean becomes one
 * shequ_headlines_item row. The row's first article fills the date, big title and big cover, and
 * the whole row opens that article. Every later article becomes a TextView added to the row's
 * ll_list, and each of these opens its own article. Opening builds a Notice from the article's
 * fields, with article_url as its url, and starts NoticeDetailActivity.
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

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;
import com.sellenex.wuye.NoticeDetailActivity;

import java.util.ArrayList;

/**
 * SheQuFragment's headlines by date: one row per HeadlinesBean (one date). The first article is
 * shown big (date, big cover and title), the others as title lines under it; a tap opens the
 * article (its article_url) in NoticeDetailActivity.
 */
public class MoreRecyclerViewAdapter1 extends RecyclerView.Adapter<MoreRecyclerViewAdapter1.ViewHolder> {
    private Context context;
    private ArrayList<HeadlinesBean> list;

    public MoreRecyclerViewAdapter1(Context context, ArrayList<HeadlinesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.shequ_headlines_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A copy is taken, so the loop below reads a list that the bean's own list cannot change
        // under it.
        ArrayList<HeadlinesBean.ReturnDataBean> beans = new ArrayList<>(list.get(position).getReturn_data());
        // Recycled rows still hold the title lines of their last binding; without this clear they
        // would pile up on each rebind.
        holder.ll_list.removeAllViews();
        // With no articles, a reused row would still show its old date, title, cover and click
        // target, so each one is blanked. Loading null into Glide clears the cover and cancels any
        // pending load.
        if (beans.isEmpty()) {
            holder.tv_date.setText("");
            holder.tv_big_title.setText("");
            Glide.with(context).load((String) null).into(holder.iv_big_cover);
            holder.itemView.setOnClickListener(null);
            return;
        }
        HeadlinesBean.ReturnDataBean first = beans.get(0);
        holder.tv_date.setText(first.getDate());
        holder.tv_big_title.setText(first.getBig_title());
        Glide.with(context).load(first.getBig_cover_photo()).into(holder.iv_big_cover);
        // The whole row opens the first article; the title lines added below take their own
        // clicks.
        open(holder.itemView, first);
        // The count starts at 1 because index 0 is already shown as the big item; three articles
        // give two title lines.
        for (int i = 1; i < beans.size(); i++) {
            TextView tv = new TextView(context);
            // The padding is 8 raw pixels above and below, not scaled by screen density.
            tv.setPadding(0, 8, 0, 8);
            tv.setText(beans.get(i).getArticle_title());
            open(tv, beans.get(i));
            holder.ll_list.addView(tv);
        }
    }

    /**
     * Sets a click on view that opens bean as a Notice. It copies id, title, post time and
     * article_url into the Notice, so the detail screen gets the URL to show.
     */
    private void open(View view, final HeadlinesBean.ReturnDataBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notice notice = new Notice();
                notice.setArticle_id(bean.getArticle_id());
                notice.setArticle_title(bean.getArticle_title());
                notice.setPost_time(bean.getPost_time());
                notice.setUrl(bean.getArticle_url());
                // Only the Notice extra is sent; unlike MoreRecyclerViewAdapter, no separate
                // article_id extra goes with it.
                context.startActivity(new Intent(context, NoticeDetailActivity.class).putExtra("notice", notice));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date, tv_big_title;
        ImageView iv_big_cover;
        LinearLayout ll_list;

        ViewHolder(View view) {
            super(view);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_big_title = (TextView) view.findViewById(R.id.tv_big_title);
            iv_big_cover = (ImageView) view.findViewById(R.id.iv_big_cover);
            ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        }
    }
}
