// Small working replacement for XXPermissions (com.hjq.permissions; not served by Maven Central), as
// MainActivity and app/paint/callbacks/PermissionRequestAction.kt call it. There is no user to
// answer a system permission dialog here, so a request is answered as if the user allowed it: the
// callback's onGranted gets every requested permission, with allGranted true, on the main thread.
package com.hjq.permissions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        final List<String> granted = new ArrayList<>(permissions);
        new Handler(Looper.getMainLooper()).post(() -> callback.onGranted(granted, true));
    }

    public static boolean isGranted(Context context, String... permissions) {
        return true;
    }
}
