package com.hyphenate;

// Stands in for the Hyphenate chat SDK's EMCallBack: how the chat client answers a login or logout.
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
