package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

// Stands in for the Hyphenate chat SDK's EMMessage: a text message with its sender, receiver and attributes.
public class EMMessage {

    private static final AtomicLong lastId = new AtomicLong();
    private final String msgId = String.valueOf(lastId.incrementAndGet());
    private final String from;
    private final String to;
    private final String text;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    /** A text from the logged-in user to username. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content);
    }

    /** A text from username to the logged-in user, for EMChatManager.receiveMessage. */
    public static EMMessage createTxtReceiveMessage(String content, String username) {
        return new EMMessage(username, EMClient.getInstance().getCurrentUser(), content);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }
}
