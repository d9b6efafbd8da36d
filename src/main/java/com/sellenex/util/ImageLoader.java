package com.sellenex.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Singleton that loads a URL into an ImageView (through Glide, with disk caching).
 */
public class ImageLoader {
    private static ImageLoader mImageLoader;

    public static synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader();
        }
        return mImageLoader;
    }

    private ImageLoader() {
    }

    public void showImageView(ImageView imageView, String url, Context context) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
