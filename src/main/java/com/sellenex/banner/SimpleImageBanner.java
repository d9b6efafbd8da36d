/*
 * Renders pages for the Flyco BaseIndicatorBanner from the BannerItem data in the inherited mDatas
 * list. Each page is an inflated image view that Glide fills from imgUrl, and the title view shows
 * the selected item's title. One grey ColorDrawable is made in the constructor and shared by every
 * page without an image URL.
 */
package com.sellenex.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.sellenex.meilin.R;

public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {


    private ColorDrawable colorDrawable;

    public SimpleImageBanner(Context context) {
        // The shorter constructors chain to the three-argument one, so the shared drawable is
        // always created.
        this(context, null,0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
    }

    @Override
    public void onTitleSlect(TextView tv,  int position) {
        // Any exception, such as an out-of-range position, is swallowed and the title keeps its
        // previous text.
        try {
            tv.setText(mDatas.get(position).title);
        }catch (Exception e){

        }
    }

    @Override
    public View onCreateItemView(int position) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_simple_image, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv);

        try {
            String imgUrl = mDatas.get(position).imgUrl;
            if (!TextUtils.isEmpty(imgUrl)){

                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk. The
                // same drawable is shown while loading and on failure.
                Glide.with(getContext())
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101)
                        .into(imageView);

            }else {
                // no image URL: show a plain grey background
                imageView.setImageDrawable(colorDrawable);
            }
        }catch (Exception e){

        }

        return inflate;
    }
}
