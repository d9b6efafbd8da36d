/*
 * Lists recommended friends in a popup through a BaseAdapter of avatar, name and a selection
 * overlay, and lets the user pick friends by tapping their avatars. Taps flip the isSelected flag
 * on the RecomFreinds beans themselves, so the selection lives in the shared list and not in the
 * views. getMember_id later reads those flags to build one "@"-joined string of the chosen member
 * ids. Avatars load through xUtils with the circular options built in the two-argument
 * constructor.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.RecomFreinds;
import com.sellenex.meilin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PopupWindowHomeAdapter extends BaseAdapter {
    private Context context;
    private List<RecomFreinds> freindsList;
    private ImageOptions mOptions;

    /**
     * Sets only the context; the friend list and the image options stay null.
     */
    public PopupWindowHomeAdapter(Context context) {
        this.context = context;

    }

    public PopupWindowHomeAdapter(Context context, List<RecomFreinds> freindsList) {
        this.context = context;
        this.freindsList = freindsList;
        // RGB_565 uses two bytes per pixel instead of four and has no alpha. The touxiang drawable
        // is shown both while loading and on failure.
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .setFailureDrawableId(R.drawable.touxiang) // 设置加载错误状态下显示的图片
                .setConfig(Bitmap.Config.RGB_565)
                        // 设置成圆形图片
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.touxiang)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                        // 对图片进行内存缓存
                .setUseMemCache(true)
                        // 跳过gif的识别，加快图片加载速度
                .setIgnoreGif(true)
                .build();
    }

    @Override
    public int getCount() {
        return freindsList.size();
    }

    @Override
    public Object getItem(int position) {
        return freindsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Sizes are set only when a row is first inflated; recycled rows keep them.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home_item, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.imageSelectedBg = (ImageView) convertView.findViewById(R.id.image_selected_bg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            ViewGroup.LayoutParams iv = holder.image.getLayoutParams();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // The avatar side is a fifth of the screen width and the overlay a fifteenth. For
            // example, a 1080 px wide screen gives 216 px and 72 px squares.
            iv.height = iv.width = width / 5;
            holder.image.setLayoutParams(iv);
            ViewGroup.LayoutParams iv1 = holder.imageSelectedBg.getLayoutParams();
            iv1.height = iv1.width = width / 15;
            holder.imageSelectedBg.setLayoutParams(iv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String avatar = freindsList.get(position).getAvatar();
        holder.image.setTag(avatar);
        x.image().bind(holder.image, freindsList.get(position).getAvatar(), mOptions);
        holder.tvName.setText(freindsList.get(position).getNick_name());
        // Visibility is reset on every bind because a recycled row may still show the previous
        // friend's overlay.
        holder.imageSelectedBg.setVisibility(freindsList.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);

        // The listener captures this position and holder, and each bind replaces the old listener,
        // so a recycled view toggles the friend it currently shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (freindsList.get(position).isSelected()) {
                    //去除选中状态
                    freindsList.get(position).setSelected(false);
                    holder.imageSelectedBg.setVisibility(View.INVISIBLE);
                } else {
                    //显示选中状态
                    freindsList.get(position).setSelected(true);
                    holder.imageSelectedBg.setVisibility(View.VISIBLE);
                }
            }
        });
        return convertView;

    }

    //返回ID拼接在一起  @id@id@id
    public String getMember_id() {
        // Walks the list in order and appends "@" plus the id of each selected friend. With
        // friends 3 and 7 selected it returns "@3@7"; with none selected it returns an empty
        // string.
        String towards = "";
        for (int i = 0; i < freindsList.size(); i++) {
            if (freindsList.get(i).isSelected()) {
                towards += "@" + freindsList.get(i).getMember_id();
            }
        }
        return towards;
    }

    class ViewHolder {
        ImageView image;
        ImageView imageSelectedBg;
        TextView tvName;
    }
}
