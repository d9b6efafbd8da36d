package com.sellenex.xutlstools.httptools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.xutils.x;

/**
 * An ImageView that loads its picture from a URL (xUtils' image loader).
 */
public class LoadNetImageView extends ImageView {
    public LoadNetImageView(Context context) {
        super(context);
    }

    public LoadNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(Context context, String url) {
        x.image().bind(this, url);
    }
}
