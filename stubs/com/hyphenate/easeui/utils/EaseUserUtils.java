package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

// Stands in for EaseUI's EaseUserUtils.
public class EaseUserUtils {

    /** The profile EaseUI's user profile provider gives for username, or null without a provider. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }
}
