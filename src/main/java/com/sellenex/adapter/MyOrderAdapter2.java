/*
 * Renders order rows for a list view, each bind rebuilding every field from datas at its position,
 * including a fresh product adapter for the nested RecyclerView. The status string picks the
 * visibility and label of the two buttons, and presses leave the adapter only as Messages to the
 * constructor's handler: what 514 for the left button, 515 for the right, with the row position in
 * arg1.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * Same row layout and binding as MyOrderAdapter1; only the status-to-button table differs. Here
 * 已下单 offers 取消订单 and 去付款, the left button stays hidden for 已完成, 已签收, 待评价 and 已发货,
 * and 已支付 offers 确认收货 on the right.
 */
public class MyOrderAdapter2 extends BaseAdapter {

    /**
     * Kept by reference; the rows follow the caller's list, and changes to it appear once the
     * caller calls notifyDataSetChanged.
     */
    private List<OrderListBean.ReturnDataBean> datas;
    private Context context;
    private Handler handler;

    public MyOrderAdapter2(List<OrderListBean.ReturnDataBean> datas, Context context, Handler handler) {
        this.datas = datas;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an order when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_centers_commodity_order_my_order1_item, null);
            holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_orderNumber);
            holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_orderState);
            holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.btnLeft = (TextView) convertView.findViewById(R.id.btn_left);
            holder.btnRight = (TextView) convertView.findViewById(R.id.btn_right);
            // The nested product list is looked up once here and reused by every later bind of
            // this row.
            holder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.ll_orderDetail);
            // Stops the nested product list from taking focus away from the row it sits in.
            holder.mRecyclerView.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int product_list_size = datas.get(position).getProduct_info().getProduct_list().size();
        int total_nums = datas.get(position).getProduct_info().getTotal_nums();
        // The shown count is total_nums, which can differ from the number of product entries:
        // total_nums 3 with one entry still reads 共3件商品.
        holder.tvTotal.setText("共" + total_nums + "件商品");
        List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = datas.get(position).getProduct_info().getProduct_list();
        // A recycled row still holds the previous order's adapter, so a new adapter and layout
        // manager are set on each bind.
        ShopingListAdapter adapter = new ShopingListAdapter(product_list, context);
        holder.mRecyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself from its items, so the row grows with the
        // number of products.
        mLayoutManager.setAutoMeasureEnabled(true);
        holder.mRecyclerView.setLayoutManager(mLayoutManager);
        String seller_name = datas.get(position).getSeller_name();
        if (!TextUtils.isEmpty(seller_name)) {
            holder.tvOrderNumber.setText(seller_name);
        } else {
            // Set to empty rather than skipped, so a recycled row does not show the previous
            // seller.
            holder.tvOrderNumber.setText("");
        }
        holder.tvOrderState.setText(datas.get(position).getOrder_status());
        OrderListBean.ReturnDataBean returnDataBean = datas.get(position);
        String courier_fee = returnDataBean.getCourier_fee();
        String total_price = returnDataBean.getTotal_price();
        // Strings are joined as they are: total_price "45.5" with courier_fee "0" gives
        // 合计:¥45.5(含运费 ¥0).
        holder.tvMoney.setText("合计:¥" + total_price + "(含运费 ¥" + courier_fee + ")");
        // No default labels are kept in the ViewHolder, so this branch writes both labels itself
        // to replace whatever a recycled row last showed.
        if (TextUtils.equals(datas.get(position).getOrder_status(), "已下单")) {
            holder.btnLeft.setVisibility(View.VISIBLE);
            holder.btnLeft.setText("取消订单");
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("去付款");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已取消") || TextUtils.equals(datas.get(position).getOrder_status(), "已退单") || TextUtils.equals(datas.get(position).getOrder_status(), "已换货")) {
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("删除订单");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "拒绝退单")) {
            // The left button appears with 确认收货 only for a refund type equal to 仅退款; other types
            // hide it.
            if (datas.get(position).getRefund_info().getType().equals("仅退款")) {
                holder.btnLeft.setVisibility(View.VISIBLE);
                holder.btnLeft.setText("确认收货");
            } else {
                holder.btnLeft.setVisibility(View.GONE);
            }
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("删除订单");

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已完成")) {
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnLeft.setText("申请售后");
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("删除订单");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已签收") || TextUtils.equals(datas.get(position).getOrder_status(), "待评价")) {
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnLeft.setText("申请售后");
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("去评论");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已发货")) {
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnLeft.setText("申请售后");
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("确认收货");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已支付")) {
            // 已发货 and 已支付 both put 确认收货 on the right button, and both post 515, so the status in
            // datas at arg1 is all that tells the two cases apart.
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("确认收货");
        } else {
            // Any status not matched above, null included since TextUtils.equals accepts it, hides
            // both buttons.
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnRight.setVisibility(View.GONE);
        }
        // The listeners are replaced on each bind so the position they capture is the one this row
        // now shows.
        holder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.arg1 = position;
                message.what = 515;
                handler.sendMessage(message);
            }
        });
        holder.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.arg1 = position;
                message.what = 514;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView tvOrderNumber;
        TextView tvOrderState;
        TextView tvTotal;
        RecyclerView mRecyclerView;
        TextView tvMoney;
        TextView btnLeft;
        TextView btnRight;
    }
}
