/*
 * Shows reply images in a grid. Each cell's image is loaded from a base address kept in shared
 * preferences plus the item's file_ico. The xUtils ImageOptions built once in the constructor are
 * reused for every cell. setflag lets the caller store a flag and a time and force the grid to
 * redraw.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.bean.Feedback_list;
import com.sellenex.meilin.R;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;

import java.util.List;

import org.xutils.image.ImageOptions;

public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Feedback_list.Reply_images> datas;
    private Context context;
    private ImageOptions mOptions;
    boolean flag;
    int time;

    public GridAdapter(Context context, List<Feedback_list.Reply_images> types) {
        this.inflater = LayoutInflater.from(context);
        this.datas = types;
        this.context = context;
        // The same placeholder is used while loading and on failure. RGB_565 uses two bytes per
        // pixel instead of four, memory caching is on, and GIFs are loaded as still images.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true).setIgnoreGif(true)
                .build();

    }

    /**
     * The flag and time are stored, and notifyDataSetChanged makes the grid call getView again for
     * each visible cell.
     */
    public void setflag(int time, boolean flag) {
        this.flag = flag;
        this.time = time;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the root's layout parameters come
            // from the grid while the grid itself adds the view.
            convertView = inflater.inflate(R.layout.photo_item_published_grida,
                    parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
            holder.show = (LinearLayout) convertView.findViewById(R.id.show);
            holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
            holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind forces the image visible and hides the show layout, so a cell recycled from
        // another state is reset.
        holder.image.setVisibility(View.VISIBLE);
        holder.show.setVisibility(View.GONE);

        // The base address is read from preferences under app_image_url, defaulting to an empty
        // string. It is passed with the item's file_ico, the value 6, a launcher fallback drawable
        // and the shared options to ImageUtils.setImages.
        ImageUtils.setImages(SharedPreUtils.getString("app_image_url", "", context), datas.get(postion).getFile_ico(), holder.image, 6, R.drawable.ic_launcher, mOptions);
        return convertView;
    }

    public class ViewHolder {
        public ImageView image, stbo;
        LinearLayout show;
        TextView time;
    }
}
