/*
 * RecyclerView adapter for a grid of entries, each showing a drawable icon and a name from
 * RunRecyclerViewBean. The icon's size and padding come from the screen width read once in the
 * constructor, so rows scale with the device instead of the layout file. A click on the icon
 * passes the row position to an optional Views.OnClickListener.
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

import com.sellenex.bean.bean.RunRecyclerViewBean;
import com.sellenex.meilin.R;
import com.sellenex.util.LogG;
import com.sellenex.util.Views;

import java.util.List;

public class RunRecyclerView extends RecyclerView.Adapter<RunRecyclerView.ViewHolder> {
    private Context context;
    private List<RunRecyclerViewBean> mData;
    /**
     * Screen width in pixels, read once; a rotation after construction does not update it.
     */
    private int width;

    public RunRecyclerView(Context context, List<RunRecyclerViewBean> mData) {
        this.context = context;
        this.mData = mData;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.housekeepingmore_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        LogG.V("itemViewType==" + viewHolder.getItemViewType());
        RelativeLayout.LayoutParams rr = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
        // The icon box is a third of the screen wide and a ninth high: on a 1080-pixel screen it
        // is 360 by 120 pixels.
        rr.width = width / 3;
        rr.height = width / 9;
        rr.setMargins(0, 0, 0, 0);
        viewHolder.image.setLayoutParams(rr);
        // Padding of a ninth on each side leaves a third of the box for the picture: 360 minus 2 ×
        // 120 leaves 120 pixels, which FIT_XY stretches the drawable to fill.
        viewHolder.image.setPadding(width / 9, 0, width / 9, 0);
        viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The bean supplies a drawable resource id, not a URL.
        viewHolder.image.setImageResource(mData.get(i).getId());
        RelativeLayout.LayoutParams tv = (RelativeLayout.LayoutParams) viewHolder.tvName.getLayoutParams();
        // The 15 here is raw pixels, not density-independent units, so the gap looks smaller on
        // denser screens.
        tv.setMargins(0, 15, 0, 0);
        viewHolder.tvName.setLayoutParams(tv);
        viewHolder.tvName.setText(mData.get(i).getName());
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until a listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(com.lzy.widget.R.id.image);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Receives only the clicked position, not the view.
     */
    private Views.OnClickListener onItemClickListener;

    public void setOnItemClickListener(Views.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
