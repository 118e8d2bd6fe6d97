package com.umeng.socialize;

/**
 * Stands in for Umeng share's PlatformConfig. No share platform is reached from this build, so
 * the app keys are taken and not used.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
