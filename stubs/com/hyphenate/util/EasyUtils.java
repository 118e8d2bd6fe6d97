package com.hyphenate.util;

import android.app.Activity;

// Stands in for the Hyphenate chat SDK's EasyUtils.
public class EasyUtils {

    /** Whether nothing lies below the activity in its task. */
    public static boolean isSingleActivity(Activity activity) {
        return activity.isTaskRoot();
    }
}
