// Stand-in for the Hyphenate (环信) chat SDK (com.hyphenate). The real hyphenate-chat AAR loads
// Android native libraries, which cannot load under Robolectric, so the app builds against this
// stand-in instead. A message: text body, sender, receiver and extension attributes.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final Map<String, Object> attributes = new HashMap<>();
    private EMTextMessageBody body;
    private String from;
    private String to;
    private EMCallBack statusCallback;

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.body = new EMTextMessageBody(content);
        message.to = username;
        return message;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setAttribute(String attr, String value) {
        attributes.put(attr, value);
    }

    public void setAttribute(String attr, boolean value) {
        attributes.put(attr, value);
    }

    public void setAttribute(String attr, JSONObject value) {
        attributes.put(attr, value);
    }

    public String getStringAttribute(String attr, String defaultValue) {
        Object value = attributes.get(attr);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }
}
