/*
 * A RecyclerView adapter that shows each complaint image's small picture in an image_three_item
 * cell. A tap on a cell passes that cell's list position to the listener set through
 * setOnclickListent. The listener must be set before the first tap, because the click handler
 * calls it without a check. The list is held by reference and read on every bind.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellenex.bean.bean.Feedback;
import com.sellenex.meilin.R;

import java.util.List;

/**
 * ComplaintActivity's image grid: the small image (images_ico) of each picture; a tap reports its
 * position to the ClickListent.
 */
public class ImageThreeAdapter1 extends RecyclerView.Adapter<ImageThreeAdapter1.ViewHolder> {
    private Context context;
    private List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> list;
    /**
     * The single receiver of image taps, which starts as null until setOnclickListent runs.
     */
    private ClickListent clickListent;

    public interface ClickListent {
        void onClick(int pos);
    }

    public ImageThreeAdapter1(Context context, List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces any earlier listener; the taps already bound call the new one, since they read this
     * field when they fire.
     */
    public void setOnclickListent(ClickListent clickListent) {
        this.clickListent = clickListent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_three_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide loads images_ico, the small picture, not the full image.
        Glide.with(context).load(list.get(position).getImages_ico()).into(holder.iv_image);
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this holder was bound.
                clickListent.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;

        ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
        }
    }
}
