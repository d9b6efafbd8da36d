/*
 * Binds ranking entries from the caller's list to huoyue_item rows. Each row is numbered from its
 * adapter position rather than from any rank field in the data. The list is held by reference, so
 * the caller changes it and then notifies the adapter.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.IntegralRanKingBean;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;

import java.util.List;

/** The points ranking: place, avatar, nickname and total points. */
public class HuoyueRecyclerViewAdapter extends RecyclerView.Adapter<HuoyueRecyclerViewAdapter.ViewHolder> {

    private final Context mContext;
    private final List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> mList;

    public HuoyueRecyclerViewAdapter(Context context, List<IntegralRanKingBean.ReturnDataBean.IntegralRankingBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.huoyue_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IntegralRanKingBean.ReturnDataBean.IntegralRankingBean bean = mList.get(position);
        // The place is position plus one, so the list must already be in ranking order; e.g. the
        // third entry shows 3.
        holder.rank.setText(String.valueOf(position + 1));
        LoadPicture.GlideCacheCircle(mContext, bean.getAvatar(), holder.avatar);
        holder.name.setText(bean.getNick_name());
        holder.integral.setText(bean.getTotal_integral());
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it is now; an empty list shows no rows.
        return mList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView rank, name, integral;
        ImageView avatar;

        ViewHolder(View v) {
            super(v);
            rank = (TextView) v.findViewById(R.id.tv_rank);
            avatar = (ImageView) v.findViewById(R.id.img_avatar);
            name = (TextView) v.findViewById(R.id.tv_nick_name);
            integral = (TextView) v.findViewById(R.id.tv_total_integral);
        }
    }
}
