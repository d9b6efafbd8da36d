/*
 * Keeps the running Application in an eager singleton so code without a Context can reach it;
 * until setAppcationHome runs, getContext and getAppcationHome return null.
 */
package com.sellenex.util;

import android.content.Context;

import com.sellenex.xutlstools.httptools.AppcationHome;

/**
 * Holds the running Application (set by AppcationHome.onCreate) for code that has no Context.
 */
public class AppcationUtils {
    private static final AppcationUtils INSTANCE = new AppcationUtils();

    public Context context;
    private AppcationHome appcationHome;

    public static AppcationUtils getInstance() {
        return INSTANCE;
    }

    public void setAppcationHome(AppcationHome home) {
        this.appcationHome = home;
        // The one object is stored twice, as the AppcationHome and as its plain Context.
        this.context = home;
    }

    public AppcationHome getAppcationHome() {
        return appcationHome;
    }

    public Context getContext() {
        return context;
    }
}
