package com.hyphenate.chat;

// Stands in for the Hyphenate chat SDK's group manager. The app has no group chats.
public class EMGroupManager {

    public void loadAllGroups() {
    }
}
