/*
 * Keeps link navigation inside the WebView and forwards page start and page finish, with their
 * url, to the WebViewCallback given at construction; the base handlers run first in both cases.
 */
package com.sellenex.my.setup.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Loads pages in the WebView itself and tells the screen when a page starts and finishes. */
public class MyWebViewClient extends WebViewClient {

    public interface WebViewCallback {
        void pageStarted(String url);

        void pageFinished(String url);
    }

    private final WebViewCallback callback;

    public MyWebViewClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.pageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.pageFinished(url);
    }
}
