package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.EMLog;

/**
 * Stands in for the Hyphenate chat SDK's EMClient: an in-process chat client that keeps the
 * conversations and messages of this run. Login succeeds for a non-empty user name and password.
 */
public class EMClient {

    private static final EMClient instance = new EMClient();
    private volatile EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** A new app process starts a fresh client: nobody logged in, no conversations, no listeners. */
    public void init(Context context, EMOptions options) {
        currentUser = null;
        chatManager = new EMChatManager();
    }

    public void setDebugMode(boolean debugMode) {
        EMLog.debugMode = debugMode;
    }

    public void login(String username, String password, EMCallBack callBack) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(202, "invalid user name or password");
            return;
        }
        currentUser = username;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        callBack.onSuccess();
    }

    /** The logged-in user name, or null when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
