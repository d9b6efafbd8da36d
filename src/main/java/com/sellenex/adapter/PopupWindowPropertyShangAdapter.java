/*
 * Applies the same popup list pattern as the customer-service adapter to ShangBean items. Each
 * proptery_item row shows the bean's avatar and nickname. Tapping the row's root layout hands the
 * row position to a Views.OnClickListener set through setItemOnClickListener. The list is read by
 * reference on every bind and every count.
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

import com.sellenex.bean.bean.ShangBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;
import com.sellenex.util.Views;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class PopupWindowPropertyShangAdapter extends RecyclerView.Adapter<PopupWindowPropertyShangAdapter.ViewHolder> {
    private Context context;
    private List<ShangBean> mData;
    private Views.OnClickListener onClickListener;

    public PopupWindowPropertyShangAdapter(Context context, List<ShangBean> mData) {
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
        // Avatar loading is delegated to LoadPicture.GlideCache, with the row image as the target.
        LoadPicture.GlideCache(context, mData.get(position).getAvatar(),holder.image);
        holder.tvName.setText(mData.get(position).getNick_name());
        holder.rr_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets rows be bound and tapped before any listener is set. The
                // position passed is the one captured when this row was last bound.
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of failing when no list was supplied.
        return mData == null ? 0:mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rr_root;
        private ImageView image;
        private TextView tvName;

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
