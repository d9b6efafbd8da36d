package com.sellenex.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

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

    /** Callers may tag the view with its URL, so Glide (which keeps its request in the tag) gets a plain target. */
    public void showImageView(final ImageView imageView, String url, Context context) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                imageView.setImageDrawable(resource);
            }
        });
    }
}
