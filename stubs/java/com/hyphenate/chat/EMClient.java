// Stand-in for the Hyphenate (环信) chat SDK (com.hyphenate). The real hyphenate-chat AAR loads
// Android native libraries, which cannot load under Robolectric, so the app builds against this
// stand-in instead. No chat server is reached: login and logout succeed at once (the callback's
// onSuccess, on the calling thread) and keep the current user; messages go to
// EMChatManager.OUTBOX.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
