/*
 * A RecyclerView adapter that binds each neighbourhood post into an llq_item row. A row shows the
 * author, community, content, post time, a grid of photo and video-cover images, a like line and
 * the comment text. The row takes no action itself. Each action view posts a Message to the
 * handler, with the action code as what and the row's position as arg1, and the handler's owner
 * does the work. The grid is rebuilt on each bind, and every image is loaded through ImageLoader.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.comment_list2;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageLoader;

import java.util.ArrayList;

/**
 * LlyFragmentDynamic's neighbourhood posts: author, community, text, photos (and a video's cover), time,
 * likes and comments. The row's actions go back to the fragment's handler with arg1 = position:
 * 501 like / unlike, 502 hide, 503 hide all from this author, 519 delete (my own posts only), 701 comments.
 */
public class llqRecyclerViewAdapter extends RecyclerView.Adapter<llqRecyclerViewAdapter.ViewHolder> {
    /**
     * The posts are held by reference, so the handler can look a post up by the position it
     * receives.
     */
    private ArrayList<BinForNeighborhood> list;
    private Context context;
    private Handler handler;
    private Activity activity;

    public llqRecyclerViewAdapter(ArrayList<BinForNeighborhood> list, Context context, Handler handler, Activity activity) {
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.llq_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BinForNeighborhood bean = list.get(position);
        holder.tv_name.setText(bean.getNick_name());
        holder.tv_community.setText(bean.getCommunity_name());
        holder.tv_content.setText(bean.getNews_content());
        holder.tv_time.setText(bean.getPost_time());
        // Recycled rows keep the images of their last post, so the grid is emptied before new ones
        // are added.
        holder.gl_images.removeAllViews();
        // The null check sits in the loop condition, so a post with no image list adds nothing.
        for (int i = 0; bean.getImages() != null && i < bean.getImages().size(); i++) {
            addImage(holder.gl_images, bean.getImages().get(i).getImages_small());
        }
        // Video covers go after the photos in the same grid, so two photos and one video give
        // three cells.
        for (int i = 0; bean.getVideos() != null && i < bean.getVideos().size(); i++) {
            addImage(holder.gl_images, bean.getVideos().get(i).getVideo_img());
        }
        // is_like "Y" gives "已赞" plus the count, anything else gives "赞" plus the count. A null
        // like list counts as zero, so three likes show as "已赞 3" and no list shows as "赞 0".
        holder.tv_like.setText(("Y".equals(bean.getIs_like()) ? "已赞 " : "赞 ") + (bean.getLike_list() == null ? 0 : bean.getLike_list().size()));
        StringBuilder comments = new StringBuilder();
        for (int i = 0; bean.getComment_list2() != null && i < bean.getComment_list2().size(); i++) {
            comment_list2 c = bean.getComment_list2().get(i);
            comments.append(c.getNick_name()).append(": ").append(c.getComment()).append("\n");
        }
        // Each comment line ends in a newline, and trim drops the last one. No comments gives an
        // empty string.
        holder.tv_comment_list.setText(comments.toString().trim());
        // Only a post whose is_me is "Y" shows the delete action; any other value, null included,
        // hides it.
        holder.tv_delete.setVisibility("Y".equals(bean.getIs_me()) ? View.VISIBLE : View.GONE);
        // Each action view sends its own code with this row's position, and rebinding a recycled
        // row replaces the old listener.
        send(holder.tv_like, 501, position);
        send(holder.tv_nosee, 502, position);
        send(holder.tv_nosee2, 503, position);
        send(holder.tv_delete, 519, position);
        send(holder.tv_comment, 701, position);
    }

    /** One photo of the post (or its video's cover), tagged with its URL. */
    private void addImage(GridLayout images, String url) {
        ImageView image = new ImageView(context);
        // The side is 80 dp turned into pixels, so a density of 2.0 gives 160 by 160 pixels.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(url);
        images.addView(image);
        ImageLoader.getImageLoader().showImageView(image, url, context);
    }

    private void send(View view, final int what, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries the action in what, the position in arg1 and 0 in arg2, and
                // it is sent to the handler's own target.
                handler.obtainMessage(what, position, 0).sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_community, tv_content, tv_time, tv_like, tv_comment, tv_nosee, tv_nosee2, tv_delete, tv_comment_list;
        GridLayout gl_images;

        ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_community = (TextView) view.findViewById(R.id.tv_community);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_like = (TextView) view.findViewById(R.id.tv_like);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_nosee = (TextView) view.findViewById(R.id.tv_nosee);
            tv_nosee2 = (TextView) view.findViewById(R.id.tv_nosee2);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_comment_list = (TextView) view.findViewById(R.id.tv_comment_list);
            gl_images = (GridLayout) view.findViewById(R.id.gl_images);
        }
    }
}
