/*
 * Lays the points page out as one RecyclerView in which position 0 is always the head row and
 * every later position is an exchange category from mExchange, shifted by one. The head is bound
 * from mReturnDataBean, which the page can replace through setReturnDataBean. Sign-in and share
 * taps do no work here: they post empty messages to the page's Handler, so the page runs the
 * requests and decides when to rebind.
 */
package com.sellenex.my.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.JiFenBean;
import com.sellenex.view.LoadPicture;

import java.util.List;

/**
 * The points page: a head row with the points, the sign-in state and the share task, then one row
 * per exchange category. The ranking line opens IntegralRanking. Sign-in posts -9996 and share posts -9997 to the page's handler.
 */
public class IntegralRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes from getItemViewType, checked again in onCreateViewHolder; only position 0
     * gets TYPE_HEAD.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_EXCHANGE = 1;

    private final Context mContext;
    private final List<InregralA> mTasks;
    private final List<JiFenBean.ReturnDataBean.ExchangeBean> mExchange;
    private final Handler mHandler;
    /**
     * Not final so that setReturnDataBean can swap it; while it is null the head row is left
     * unbound.
     */
    private JiFenBean.ReturnDataBean mReturnDataBean;

    public IntegralRecyclerViewAdapter(Context context, List<InregralA> tasks,
                                       List<JiFenBean.ReturnDataBean.ExchangeBean> exchange,
                                       Handler handler, JiFenBean.ReturnDataBean returnDataBean) {
        mContext = context;
        mTasks = tasks;
        mExchange = exchange;
        mHandler = handler;
        mReturnDataBean = returnDataBean;
    }

    /**
     * Only replaces the reference and triggers no rebind, so the new values appear only the next
     * time the head row is bound.
     */
    public void setReturnDataBean(JiFenBean.ReturnDataBean returnDataBean) {
        mReturnDataBean = returnDataBean;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_EXCHANGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.integral_head_item, parent, false));
        }
        return new ExchangeHolder(inflater.inflate(R.layout.integral_exchange_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            HeadHolder head = (HeadHolder) holder;
            // With no data yet, the head keeps the layout's texts and no click listeners are
            // attached, so its taps do nothing.
            if (mReturnDataBean == null) {
                return;
            }
            // Only the exact string "Y" counts as signed; null or any other value shows 签到. The
            // value is captured at bind time, so the listener below keeps the old state until the
            // head is bound again.
            final boolean signed = "Y".equals(mReturnDataBean.getTody_is_sign());
            head.total.setText(mReturnDataBean.getTotal_integral());
            head.days.setText("已连续签到" + mReturnDataBean.getConsecutive_days() + "天");
            head.ranking.setText("积分排行 第" + mReturnDataBean.getIntegral_ranking() + "名");
            head.ranking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, IntegralRanking.class));
                }
            });
            head.sign.setText(signed ? "已签到" : "签到");
            head.sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once signed, the tap is ignored instead of posting again.
                    if (!signed) {
                        mHandler.sendEmptyMessage(-9996);
                    }
                }
            });
            // Without a share task, the share-points text stays as the layout had it, but the
            // share button below still posts.
            if (mReturnDataBean.getShare_task() != null) {
                head.shareIntegral.setText("分享得积分 +" + mReturnDataBean.getShare_task().getShare_integral());
            }
            head.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(-9997);
                }
            });
        } else {
            ExchangeHolder item = (ExchangeHolder) holder;
            // Subtracting one skips the head row: with three categories, positions 1 to 3 read
            // indices 0 to 2.
            JiFenBean.ReturnDataBean.ExchangeBean bean = mExchange.get(position - 1);
            LoadPicture.GlideCache(mContext, bean.getSort_logo(), item.logo);
            item.name.setText(bean.getSort_name());
            item.intro.setText(bean.getIntro());
        }
    }

    @Override
    public int getItemCount() {
        // One head row plus one per category, so an empty exchange list still shows the head.
        return 1 + mExchange.size();
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        TextView total, days, ranking, sign, shareIntegral, share;

        HeadHolder(View v) {
            super(v);
            total = (TextView) v.findViewById(R.id.tv_total_integral);
            days = (TextView) v.findViewById(R.id.tv_consecutive_days);
            ranking = (TextView) v.findViewById(R.id.tv_ranking);
            sign = (TextView) v.findViewById(R.id.tv_sign);
            shareIntegral = (TextView) v.findViewById(R.id.tv_share_integral);
            share = (TextView) v.findViewById(R.id.tv_share);
        }
    }

    static class ExchangeHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name, intro;

        ExchangeHolder(View v) {
            super(v);
            logo = (ImageView) v.findViewById(R.id.img_sort_logo);
            name = (TextView) v.findViewById(R.id.tv_sort_name);
            intro = (TextView) v.findViewById(R.id.tv_intro);
        }
    }
}
