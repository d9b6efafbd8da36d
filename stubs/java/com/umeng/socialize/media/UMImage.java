// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry).
// An image to share: a URL or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
