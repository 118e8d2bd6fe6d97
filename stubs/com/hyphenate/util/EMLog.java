package com.hyphenate.util;

import android.util.Log;

// Stands in for the Hyphenate chat SDK's EMLog: logs while the chat client is in debug mode.
public class EMLog {

    public static volatile boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
