package com.caldania.buyears.permission;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Takes the answers to the platform's runtime permission requests that an activity passes on,
 * and remembers which permissions the user has refused.
 */
public class PermissionManager {

    private static PermissionManager instance;

    private final Set<String> refused = new HashSet<>();

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                refused.remove(permissions[i]);
            } else {
                refused.add(permissions[i]);
            }
        }
    }
}
