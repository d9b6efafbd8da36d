/*
 * Shows a RecyclerView grid of picked pictures, with at most nine cells. While fewer than nine
 * pictures exist, an extra trailing cell shows an add icon. Clicks and long clicks on any cell
 * pass its position to the SetClicklistener, which decides what to do. It can tell the add cell
 * apart because that cell's position equals the list size.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellenex.bean.bean.Type;
import com.sellenex.meilin.R;
import com.sellenex.meilin.infent.SetClicklistener;
import com.sellenex.view.LoadPicture;

import java.util.List;

public class GridRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Type> types;

    private SetClicklistener mSetClicklistener;
    private Context mContext;

    public GridRecAdapter(SetClicklistener setClicklistener, List<Type> types, Context context) {
        this.types = types;
        mSetClicklistener = setClicklistener;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.xuanpicture_item, null);
        return new GrideViewHoder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        GrideViewHoder hoder = (GrideViewHoder) holder1;


        // Position equal to the list size can only happen while there are fewer than nine
        // pictures. That position is the extra add cell, so it gets the add icon instead of a
        // file.
        if (position == types.size()) {
            hoder.image.setImageResource(R.drawable.ios1x_021);
        } else {
            // Each Type must hold a non-null file, because its absolute path is used as the image
            // source.
            LoadPicture.GlideCache(mContext, types.get(position).getFile().getAbsolutePath(), hoder.image);
        }

        hoder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetClicklistener.clicklistenner(position);
            }
        });

        hoder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's return value decides whether the long press is consumed.
                return mSetClicklistener.longclicklistenner(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fewer than nine items gives size plus one, so 4 pictures give 5 cells, with the last one
        // adding. Nine or more items give exactly 9 cells, all pictures, and only the first nine
        // are shown.
        return types.size() < 9 ? types.size() + 1 : 9;
    }

    private class GrideViewHoder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public GrideViewHoder(View itemView) {

            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_grida_image);

        }
    }
}
