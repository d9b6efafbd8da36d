/*
 * Shows housekeeping orders in a list where every row shares one state label, the stateTv passed
 * to the constructor. getView uses that label to decide whether a row shows its action area and
 * what the action button says. It then fills in the service, time and address from the order at
 * that position. A tap on the button goes to the GoToPay callback with the row position and the
 * button's current text, and the caller decides what to do from that text.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.HousekeepingOrderBean;
import com.sellenex.meilin.R;

import java.util.List;

public class JiaZhengOrderAdapter extends BaseAdapter {

    private List<HousekeepingOrderBean.ReturnDataBean> data;
    private Handler mHandler;
    private Context context;
    /**
     * This label is the same for all rows. It stays null when the three-argument constructor is
     * used.
     */
    private String mStateTv;
    private GoToPay mGoToPay;

    public void setGoToPay(GoToPay goToPay) {
        this.mGoToPay = goToPay;
    }

    /**
     * Receives the tapped row position and the label shown on that row's action button.
     */
    public interface GoToPay{
        void onGoToPay(int postion,String state);
    }

    public JiaZhengOrderAdapter(List<HousekeepingOrderBean.ReturnDataBean> data, Handler
            mHandler, Context context,String stateTv) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
        this.mStateTv=stateTv;
    }

    /**
     * Leaves mStateTv null, so getView hides the action area on every row.
     */
    public JiaZhengOrderAdapter(List<HousekeepingOrderBean.ReturnDataBean> data, Handler
            mHandler, Context context) {
        this.data = data;
        this.mHandler = mHandler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = (LayoutInflater.from(context).inflate(R.layout.jiazheng_item, null));
            holder.img1 = (ImageView) view.findViewById(R.id.img1);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
            holder.mShoundPay = (RelativeLayout) view.findViewById(R.id.shuound_pay);
            holder.mState = (TextView) view.findViewById(R.id.state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An empty or null label, or "处理中", hides the action area. Only other labels reach the
        // switch below.
        if (TextUtils.isEmpty(mStateTv)||mStateTv.equals("处理中")) {
            holder.mShoundPay.setVisibility(View.GONE);
        }else {
            holder.mShoundPay.setVisibility(View.VISIBLE);
            // Each known label maps to a button text. For "待付款" the text includes the order's
            // total fee, so a total_fee of 120 gives "去支付(¥ 120)". Any other label leaves the
            // button text as it was.
            switch (mStateTv){
                case "待处理":
                    holder.mState.setText("取消订单");
                    break;
                case "待付款":
                    holder.mState.setText("去支付(¥ " + data.get(position).getTotal_fee()+")");
                    break;
                case "已完成":
                    holder.mState.setText("删除订单");
                    break;
                case "已取消":
                    holder.mState.setText("删除订单");
                    break;
            }
            // The listener is replaced on every bind, so it reports the position the recycled view
            // shows now. The state passed on is the button's text, for example "删除订单", not
            // mStateTv itself.
            holder.mState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGoToPay.onGoToPay(position,holder.mState.getText().toString());
                }
            });
        }
        // The name joins the service type and service name with a dash, so "Cleaning" and "Deep
        // clean" show "Cleaning-Deep clean".
        holder.tvName.setText(data.get(position).getService_type() + "-" + data.get
                (position).getService_name());
        holder.tvTime.setText(data.get(position).getOrder_times());
        holder.tvAddress.setText(data.get(position).getAddress_info());
        return view;
    }

    class ViewHolder {
        ImageView img1;
        TextView tvName;
        TextView tvTime;
        TextView tvAddress;
        TextView mState;
        RelativeLayout mShoundPay;
    }
}
