/*
 * Forwards each WebView progress change to the ChromeCallback given at construction, after the
 * base class has handled it, so a screen can drive its own progress bar without subclassing.
 */
package com.sellenex.my.setup.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Passes the page's loading progress (0-100) on to the screen. */
public class MyWebChromeClient extends WebChromeClient {

    public interface ChromeCallback {
        void updateLoadingProgress(int progress);
    }

    private final ChromeCallback callback;

    public MyWebChromeClient(ChromeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callback.updateLoadingProgress(newProgress);
    }
}
