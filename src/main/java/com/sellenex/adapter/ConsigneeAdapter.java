/*
 * Lists shipment records in a ListView. Each row shows the express company logo loaded from a URL,
 * "company-courier number", the post time, and "已签收" when is_sign is "Y" or "未签收" otherwise. Rows
 * are inflated from consigneeitem the first time and reused afterwards through the holder stored
 * in the view tag.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.ConsigneeBean;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;

import java.util.List;

public class ConsigneeAdapter extends BaseAdapter {
    private Context context;
    private List<ConsigneeBean.ReturnDataBean> data;
    private Handler handler;


    public ConsigneeAdapter(Context context, Handler handler, List<ConsigneeBean.ReturnDataBean> data) {
        this.context=context;
        this.handler=handler;
        this.data=data;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        viewHolder viewHolder=null;
        if (view==null){
            viewHolder=new viewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.consigneeitem,null);
            viewHolder.sdvGoods = (SimpleDraweeView) view.findViewById(R.id.sdv_goods);
            viewHolder.tvExpressCompany = (TextView) view.findViewById(R.id.tv_express_company);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.tvState = (TextView) view.findViewById(R.id.tv_state);


            view.setTag(viewHolder);
        }else{
            // The cast relies on every convert view coming from this adapter, since it only
            // returns consigneeitem views with a tagged holder.
            viewHolder= (ConsigneeAdapter.viewHolder) view.getTag();

        }

        viewHolder.sdvGoods.setImageURI(Uri.parse(data.get(position).getExpress_company_logo()));
        // A null company or courier number shows as the text "null", because string concatenation
        // converts it.
        viewHolder.tvExpressCompany.setText(data.get(position).getExpress_company()+"-"+data.get(position).getCourier_number());
        viewHolder.tvTime.setText(data.get(position).getPost_time());
        // Only the exact value "Y" counts as signed, and a null is_sign throws.
        if (data.get(position).getIs_sign().equals("Y")){
            viewHolder.tvState.setText("已签收");
        }else viewHolder.tvState.setText("未签收");
        return view;
    }

    class viewHolder{
        SimpleDraweeView sdvGoods;
        TextView tvExpressCompany,tvTime,tvState;
        ImageView image;
    }
}
