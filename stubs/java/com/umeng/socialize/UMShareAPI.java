// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry).
// The real API takes the platform apps' results back in onActivityResult; the stand-in's shares
// report at once, so nothing comes back here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
