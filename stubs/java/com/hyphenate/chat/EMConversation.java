// Stand-in for the Hyphenate (环信) chat SDK (com.hyphenate). The real hyphenate-chat AAR loads
// Android native libraries, which cannot load under Robolectric, so the app builds against this
// stand-in instead. A conversation with one account: the messages sent to or from it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;

    EMConversation(String username) {
        this.username = username;
    }

    /** The messages of EMChatManager.OUTBOX to or from this account, oldest first. */
    public List<EMMessage> getAllMessages() {
        List<EMMessage> messages = new ArrayList<>();
        for (EMMessage message : EMChatManager.OUTBOX) {
            if (username.equals(message.getTo()) || username.equals(message.getFrom())) {
                messages.add(message);
            }
        }
        return messages;
    }
}
