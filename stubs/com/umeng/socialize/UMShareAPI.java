package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for Umeng share's UMShareAPI. No share client app runs here, so no activity result
 * ever belongs to a share and onActivityResult has nothing to deliver.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
