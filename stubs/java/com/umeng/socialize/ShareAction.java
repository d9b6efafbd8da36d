// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry).
// No platform app can be reached: share() records what went out in SHARED ("PLATFORM url" of the
// web page shared) and reports start and then success to the callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** Every share made, oldest first: the platform and the shared page's URL. */
    public static final List<String> SHARED = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        SHARED.add(platform + " " + (web == null ? "" : web.toUrl()));
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
