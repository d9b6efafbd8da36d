/*
 * Static helpers wrap Glide 3 requests that cache both the source and the transformed image on
 * disk. They differ only in the transformations they apply. The rounded and circular forms chain
 * CenterCrop and then the nested Round transformation. Its radius sets the corner size, and its
 * getId keys the cache by radius.
 */
package com.sellenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide 3 image loading with disk caching: plain, centre-cropped, rounded-corner and circular.
 */
public class LoadPicture {

    public static void GlideCache(Context context, String url, ImageView imageView) {
        // ALL stores both the source and the transformed result.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /** Loads through the fragment, so the request stops with the fragment. */
    public static void GlideCacheF(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void GlideCacheCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }

    /** Centre-cropped, with corners rounded by 8 dp. */
    public static void GlideCacheRound(Context context, String url, ImageView imageView) {
        // 8 dp in pixels: on a density 2 screen the radius is 16 px.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(context), new Round(context, radius)).into(imageView);
    }

    /** Centre-cropped to a square and drawn as a circle. */
    public static void GlideCacheCircle(Context context, String url, ImageView imageView) {
        // A radius of -1 selects Round's circle mode.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(context), new Round(context, -1)).into(imageView);
    }

    /** Draws the bitmap with rounded corners; a negative radius means a full circle. */
    static class Round extends BitmapTransformation {
        private final float radius;

        Round(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            // Reuses a pooled ARGB_8888 bitmap of the source size when there is one, or else
            // allocates one. The output keeps the input's size, which CenterCrop has already
            // fitted.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source pixels inside the rounded rectangle; since the
            // rectangle equals the bitmap bounds, CLAMP never has to stretch edges.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Circle mode uses half the shorter side: a 200x200 bitmap gets r 100, a full circle.
            float r = radius < 0 ? Math.min(w, h) / 2f : radius;
            new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Putting the radius in the id keeps cached results for different radii apart; the
            // circle's id ends in -1.0.
            return "com.sellenex.view.LoadPicture.Round" + radius;
        }
    }
}
