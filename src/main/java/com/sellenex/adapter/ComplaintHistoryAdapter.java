/*
 * Shows feedback history entries as a timeline in a RecyclerView built from the jindu layout. Each
 * row's text joins the post time, "状态:" with the state, and "备注:" with the remark, using "未填写备注"
 * when the remark is empty. Two line views and a marker view are set by the row's place in the
 * list: position 0 hides mXian2, the last row hides mXian1, and mYuan is enabled only on the last
 * row.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.bean.FeedbackHistoryBean;

import java.util.List;

public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.HViewHolder>{

    private List<FeedbackHistoryBean> mFeedbackHistoryBeen;
    private Context mContext;

    public ComplaintHistoryAdapter(List<FeedbackHistoryBean> feedbackHistoryBeen, Context context) {
        mFeedbackHistoryBeen = feedbackHistoryBeen;
        mContext = context;
    }

    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jindu, parent, false);
        return new HViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HViewHolder holder, int position) {
        FeedbackHistoryBean attrObject = mFeedbackHistoryBeen.get(position);
        holder.mText.setText(attrObject.getPost_time()+"\n状态:"+attrObject.getState()+"\n备注:"+(TextUtils.isEmpty(attrObject.getRemark())?"未填写备注":attrObject.getRemark()));
        // Checked first because a single entry is both first and last. This way it hides both
        // lines and enables the marker, instead of falling into the last-row case.
        if (mFeedbackHistoryBeen.size()==1){
            holder.mXian1.setVisibility(View.INVISIBLE);
            holder.mXian2.setVisibility(View.INVISIBLE);
            holder.mYuan.setEnabled(true);
        }else if (position == mFeedbackHistoryBeen.size()-1){
            holder.mXian1.setVisibility(View.INVISIBLE);
            holder.mXian2.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(true);
        }else if (position == 0){
            // For three entries: row 0 hides mXian2 and disables mYuan, row 1 shows both lines
            // with mYuan disabled, and row 2 hides mXian1 and enables mYuan. Every branch sets all
            // three views, which a recycled holder needs because it keeps the previous row's
            // state.
            holder.mXian2.setVisibility(View.INVISIBLE);
            holder.mXian1.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(false);
        }else {
            holder.mXian2.setVisibility(View.VISIBLE);
            holder.mXian1.setVisibility(View.VISIBLE);
            holder.mYuan.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return mFeedbackHistoryBeen.size();
    }

    public class HViewHolder extends RecyclerView.ViewHolder {

        private final TextView mText;
        private final View mYuan;
        private final View mXian1;
        private final View mXian2;

        public HViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.test);
            mXian1 = itemView.findViewById(R.id.xian1);
            mXian2 = itemView.findViewById(R.id.xian2);
            mYuan = itemView.findViewById(R.id.yuan);
        }
    }
}
