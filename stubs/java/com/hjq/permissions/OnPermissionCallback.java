// Stand-in for XXPermissions' result callback (app/dialog/MainPermissionCallback.kt and the other
// permission callbacks implement it).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
