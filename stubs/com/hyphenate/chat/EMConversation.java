package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

// Stands in for the Hyphenate chat SDK's EMConversation: the messages exchanged with one user.
public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    synchronized void addMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    public String conversationId() {
        return conversationId;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    /**
     * Only the count is cleared; unlike SDK messages, these keep no read flag.
     */
    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }
}
