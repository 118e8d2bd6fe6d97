package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

// Stands in for the Hyphenate chat SDK's EMMessageListener: told of the messages the chat client receives.
public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
