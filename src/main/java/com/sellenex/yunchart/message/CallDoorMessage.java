package com.sellenex.yunchart.message;

import com.hyphenate.chat.EMMessage;

/**
 * A door-call signal (CALL, CALLCAMERA, ANSWER, OPEN, HANGUP, ... see CallDoorUtils) sent over the
 * chat client: a text message whose body is the type, with the attributes type, name (the
 * sender's nick name or a note) and roomName (the call room, or the sender's chat account).
 */
public class CallDoorMessage {
    private final String type;
    private final String name;
    private final String roomName;

    private CallDoorMessage(String type, String name, String roomName) {
        this.type = type;
        this.name = name;
        this.roomName = roomName;
    }

    public static CallDoorMessage obtain(String type, String name, String roomName) {
        return new CallDoorMessage(type, name, roomName);
    }

    /** The receiver is set by the sender (setTo). */
    public EMMessage getEMMessage() {
        EMMessage message = EMMessage.createTxtSendMessage(type, null);
        message.setAttribute("type", type);
        message.setAttribute("name", name);
        message.setAttribute("roomName", roomName);
        return message;
    }
}
