/*
 * RecyclerView adapter that lists RecyclerViewBean names, one row each. A click anywhere on a
 * row's root layout is passed, with the clicked view and the row position, to an optional listener
 * set through setOnItemClickListener. Until a listener is set, clicks do nothing.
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

import com.sellenex.bean.bean.RecyclerViewBean;
import com.sellenex.meilin.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private List<RecyclerViewBean> data;
    private Context context;

    public RecyclerViewAdapter(List<RecyclerViewBean> data, Context context){
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent means the item's root layout params are not applied; RecyclerView supplies
        // default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Only the name is bound from the bean.
        viewHolder.tvName.setText(data.get(i).getName());
        viewHolder.rrRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the adapter work before, or without, a listener being set.
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(view,i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView tvName;
        private RelativeLayout rrRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            // The image id comes from the com.lzy.widget resource class, not from the app's own R.
            image = (ImageView) itemView.findViewById(com.lzy.widget.R.id.image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rrRoot = (RelativeLayout) itemView.findViewById(R.id.rr_root);
        }
    }

    /**
     * Optional click callback; it can be replaced at any time and is read when a click happens.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener{
        void onItemClick(View view, int position);
    }
}
