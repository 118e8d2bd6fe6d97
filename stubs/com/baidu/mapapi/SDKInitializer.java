package com.baidu.mapapi;

import android.content.Context;

/** Stands in for Baidu map's SDKInitializer: there is no map engine to start in this build. */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
