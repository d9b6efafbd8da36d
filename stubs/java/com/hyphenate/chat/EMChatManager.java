// Stand-in for the Hyphenate (环信) chat SDK (com.hyphenate). The real hyphenate-chat AAR loads
// Android native libraries, which cannot load under Robolectric, so the app builds against this
// stand-in instead. sendMessage delivers to no server: the message, stamped with the sender, is
// kept in OUTBOX (read by tests) and its status callback hears onSuccess.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    /** Every message sent, oldest first. */
    public static final List<EMMessage> OUTBOX = new ArrayList<>();

    public void sendMessage(EMMessage message) {
        message.setFrom(EMClient.getInstance().getCurrentUser());
        OUTBOX.add(message);
        if (message.getMessageStatusCallback() != null) {
            message.getMessageStatusCallback().onSuccess();
        }
    }

    /** The conversation with username. */
    public EMConversation getConversation(String username) {
        return new EMConversation(username);
    }
}
