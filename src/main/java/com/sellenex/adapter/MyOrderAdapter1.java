/*
 * Binds a list of order records to list rows, each showing the seller, status text, item count,
 * total with shipping, a nested RecyclerView of the order's products, and up to two buttons.
 * getView inflates a row only when no recycled view is given, caches its children in a ViewHolder,
 * then rebinds every field from datas at that position. The status string alone decides which
 * buttons show and what they say. No order action runs here: a press posts a Message to the
 * constructor's handler, with what 514 for the left button or 515 for the right and arg1 set to
 * the row position.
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

public class MyOrderAdapter1 extends BaseAdapter {

    /**
     * Stored by reference, not copied, so getCount and every bind read the caller's list as it is
     * now; after the caller changes it, notifyDataSetChanged is what makes the rows redraw.
     */
    private List<OrderListBean.ReturnDataBean> datas;
    private Context context;
    private Handler handler;

    public MyOrderAdapter1(List<OrderListBean.ReturnDataBean> datas, Context context, Handler handler) {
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
        // The position doubles as the id, so an id stays with a slot in the list, not with an
        // order, when items are inserted or removed.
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
            // The layout's own labels are read once here, before any bind changes them, so the 已下单
            // branch can put them back on a recycled row that last showed, say, 删除订单.
            holder.btnLeftDefaultText = holder.btnLeft.getText();
            holder.btnRightDefaultText = holder.btnRight.getText();
            holder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.ll_orderDetail);
            holder.mRecyclerView.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int product_list_size = datas.get(position).getProduct_info().getProduct_list().size();
        int total_nums = datas.get(position).getProduct_info().getTotal_nums();
        // The count comes from total_nums, not from the product list length: total_nums 5 shows
        // 共5件商品 even if the list holds two entries.
        holder.tvTotal.setText("共" + total_nums + "件商品");
        List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> product_list = datas.get(position).getProduct_info().getProduct_list();
        // A new ShopingListAdapter and layout manager are set on each bind, because a recycled
        // row's RecyclerView still holds the previous order's products.
        ShopingListAdapter adapter = new ShopingListAdapter(product_list, context);
        holder.mRecyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setAutoMeasureEnabled(true);
        holder.mRecyclerView.setLayoutManager(mLayoutManager);
        String seller_name = datas.get(position).getSeller_name();
        if (!TextUtils.isEmpty(seller_name)) {
            holder.tvOrderNumber.setText(seller_name);
        } else {
            // Cleared on purpose so a recycled row never keeps the previous order's seller.
            holder.tvOrderNumber.setText("");
        }
        holder.tvOrderState.setText(datas.get(position).getOrder_status());
        OrderListBean.ReturnDataBean returnDataBean = datas.get(position);
        String courier_fee = returnDataBean.getCourier_fee();
        String total_price = returnDataBean.getTotal_price();
        // Both values are strings joined as they are: total_price "99.00" and courier_fee "10.00"
        // give 合计:¥99.00(含运费 ¥10.00).
        holder.tvMoney.setText("合计:¥" + total_price + "(含运费 ¥" + courier_fee + ")");
        // Each branch sets the visibility of both buttons, because a recycled row keeps whatever
        // the last bind left; the final else hides both for any status not listed, including null,
        // which TextUtils.equals accepts.
        if (TextUtils.equals(datas.get(position).getOrder_status(), "已下单")) {
            holder.btnLeft.setVisibility(View.VISIBLE);
            holder.btnLeft.setText(holder.btnLeftDefaultText);
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText(holder.btnRightDefaultText);
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已取消") || TextUtils.equals(datas.get(position).getOrder_status(), "已退单") || TextUtils.equals(datas.get(position).getOrder_status(), "已换货")) {
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("删除订单");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "拒绝退单")) {
            // Under 拒绝退单 the left button shows 确认收货 only when the refund type is exactly 仅退款; the
            // right button offers 删除订单 in both cases.
            if (datas.get(position).getRefund_info().getType().equals("仅退款")) {
                holder.btnLeft.setVisibility(View.VISIBLE);
                holder.btnLeft.setText("确认收货");
            } else {
                holder.btnLeft.setVisibility(View.GONE);
            }
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("删除订单");

        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已完成")) {
            //删除订单申请售后
            holder.btnLeft.setVisibility(View.VISIBLE);
            holder.btnLeft.setText("申请售后");
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("删除订单");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已签收") || TextUtils.equals(datas.get(position).getOrder_status(), "待评价")) {
            //去评论申请售后
            holder.btnLeft.setVisibility(View.VISIBLE);
            holder.btnLeft.setText("申请售后");
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("去评论");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已发货")) {
            holder.btnLeft.setVisibility(View.VISIBLE);
            holder.btnLeft.setText("申请售后");
            holder.btnRight.setVisibility(View.VISIBLE);
            holder.btnRight.setText("确认收货");
        } else if (TextUtils.equals(datas.get(position).getOrder_status(), "已支付")) {
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnRight.setVisibility(View.VISIBLE);
            // For 已支付 only the right button shows, so a press on 申请售后 here posts 515, the same
            // what value that 删除订单 posts in other states.
            holder.btnRight.setText("申请售后");
        } else {
            holder.btnLeft.setVisibility(View.GONE);
            holder.btnRight.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so the captured position matches the order now
        // shown; the Message carries only that position and the button side, so what a press means
        // depends on the status in datas at arg1, not on the label.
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
        CharSequence btnLeftDefaultText;
        CharSequence btnRightDefaultText;
    }
}
