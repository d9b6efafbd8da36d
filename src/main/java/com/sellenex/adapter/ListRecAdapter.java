/*
 * Shows a list of single text rows whose items can be any of several bean types held as ListBean,
 * such as sort, order type, district or update-time entries. onBindViewHolder picks the text
 * according to the item's concrete type. A tap hands the same item back through the ItemClick
 * callback, if one has been set.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellenex.bean.Homemaking;
import com.sellenex.bean.ListBean;
import com.sellenex.bean.bean.NewHousekeepingOrderBean;
import com.sellenex.meilin.R;

import java.util.List;

public class ListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ListBean> mHsmch;
    private Context mContext;
    private ItemClick mItemClick;

    public void setItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    /**
     * Gets the tapped item exactly as it is in the list, so the receiver has to check its concrete
     * type itself.
     */
    public interface ItemClick {
        void onItemClick(ListBean bean);
    }

    public ListRecAdapter(List<ListBean> hsmch, Context context) {
        mHsmch = hsmch;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        // The cast in onBindViewHolder depends on every holder being created here as a
        // ShangJiaViewHodler.
        ShangJiaViewHodler shangJiaViewHodler = new ShangJiaViewHodler(inflate);
        return shangJiaViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShangJiaViewHodler viewHolder = (ShangJiaViewHodler) holder;
        final ListBean listBean = mHsmch.get(position);
        TextView textView = viewHolder.mTextView;
        // The instanceof chain picks the text for each type. An item of none of these types leaves
        // the text as it was in the recycled view.
        if(listBean instanceof Homemaking.ReturnDataBean.CommSortBean){
            textView.setText(((Homemaking.ReturnDataBean.CommSortBean) listBean).getSort_name());
        }else if(listBean instanceof Homemaking.ReturnDataBean.OrderTypeBean){
            textView.setText(((Homemaking.ReturnDataBean.OrderTypeBean) listBean).getName());
        }else if(listBean instanceof Homemaking.ReturnDataBean.DistListBean){
            textView.setText(((Homemaking.ReturnDataBean.DistListBean) listBean).getRegion_name());
        }else if (listBean instanceof NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean){
            NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean updateTimeBean = (NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean) listBean;
            // Update-time entries join info and post time with a dash, so info "Accepted" and time
            // "10:30" show "Accepted-10:30".
            textView.setText(updateTimeBean.getInfo()+"-"+updateTimeBean.getPost_time());
        }
        // The listener is set on the text view, not the whole row, and is replaced on every bind
        // so it hands back the row's current item.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no callback has been set, taps do nothing.
                if(mItemClick != null){
                    mItemClick.onItemClick(listBean);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mHsmch.size();
    }

    class ShangJiaViewHodler extends RecyclerView.ViewHolder {


        private final TextView mTextView;


        public ShangJiaViewHodler(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
        }
    }

}
