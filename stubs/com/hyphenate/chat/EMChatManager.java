package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Hyphenate chat SDK's chat manager. Each logged-in user has their own
 * conversations, kept in memory for the run and ordered from the least to the most recently
 * active. A message from another user arrives only through receiveMessage.
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> conversationsByUser =
            new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    private Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, EMConversation>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private synchronized void store(String conversationId, EMMessage message, boolean unread) {
        Map<String, EMConversation> conversations = conversations();
        EMConversation conversation = conversations.remove(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId);
        }
        conversation.addMessage(message, unread);
        conversations.put(conversationId, conversation);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        store(message.getTo(), message, false);
    }

    /** Delivers a message from another user: it is kept unread in its conversation and the listeners are told. */
    public void receiveMessage(EMMessage message) {
        store(message.getFrom(), message, true);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    /** Nothing to load: the conversations are kept in memory. */
    public void loadAllConversations() {
    }

    /** The conversation with username, or null when no message was exchanged with them. */
    public synchronized EMConversation getConversation(String username) {
        return conversations().get(username);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations());
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations().remove(username) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
