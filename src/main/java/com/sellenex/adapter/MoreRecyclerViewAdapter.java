/*
 * A RecyclerView adapter that lists notices, one more_notice_item row each, showing title, post
 * time and hit count. A tap on a row starts NoticeDetailActivity from the adapter's context. It
 * passes the whole Notice and its article_id as separate extras. The list is held by reference and
 * read on every bind.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bean.bean.Notice;
import com.sellenex.meilin.R;
import com.sellenex.wuye.NoticeDetailActivity;

import java.util.ArrayList;

/**
 * MoreFragment's notices of one category: title, date and reads; a tap opens NoticeDetailActivity
 * with the notice and its article_id.
 */
public class MoreRecyclerViewAdapter extends RecyclerView.Adapter<MoreRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Notice> list;

    public MoreRecyclerViewAdapter(Context context, ArrayList<Notice> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.more_notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The notice is final so the click listener below can capture the row's own notice.
        final Notice notice = list.get(position);
        holder.tv_title.setText(notice.getArticle_title());
        holder.tv_time.setText(notice.getPost_time());
        holder.tv_hits.setText(notice.getHits());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Notice object travels as an extra, which the Intent API allows only for
                // Serializable or Parcelable values. article_id is also sent on its own under its
                // own key. A non-activity context would need FLAG_ACTIVITY_NEW_TASK, so the
                // context is expected to be an activity.
                context.startActivity(new Intent(context, NoticeDetailActivity.class)
                        .putExtra("notice", notice).putExtra("article_id", notice.getArticle_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_time, tv_hits;

        ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_hits = (TextView) view.findViewById(R.id.tv_hits);
        }
    }
}
