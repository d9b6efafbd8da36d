/*
 * Shows property customer-service contacts as proptery_item rows with an avatar and nickname, and
 * reports taps by position. The host registers a Views.OnClickListener through
 * setItemOnClickListener. Each row's root layout forwards its position to that listener, and the
 * host maps the position back to its own list to pick the contact.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;
import com.sellenex.util.Views;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PopupWindowPropertyKeFuAdapter extends RecyclerView.Adapter<PopupWindowPropertyKeFuAdapter.ViewHolder> {
    private Context context;
    private List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData;
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyKeFuAdapter(Context context, List<property_fullBean.ReturnDataBean.PropertyKefuBean> mData) {
        this.context = context;
        this.mData = mData;
        LogG.V( mData.size() + "===999====");
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view= LayoutInflater.from(context).inflate(R.layout.proptery_item,null);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LoadPicture.GlideCache(context, mData.get(position).getAvatar(),holder.image);
        holder.tvName.setText(mData.get(position).getNick_name());
        // The listener field is read when the click happens, not at bind, so a listener registered
        // after rows are bound still receives taps. With none registered, the tap is ignored. The
        // position passed is fixed at bind time.
        holder.rr_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return mData == null ? 0:mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rr_root;
        private ImageView image;
        private TextView tvName;

        /**
         * Resolves the root layout, avatar and name views once, so binding only fills them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rr_root = (RelativeLayout) itemView.findViewById(R.id.rr_root);
        }
    }

    public void setItemOnClickListener(Views.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
}
