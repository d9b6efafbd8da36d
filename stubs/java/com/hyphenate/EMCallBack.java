// Stand-in for the Hyphenate (环信) chat SDK (com.hyphenate). The real hyphenate-chat AAR loads
// Android native libraries, which cannot load under Robolectric, so the app builds against this
// stand-in instead. The callback of login, logout and message sending.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
