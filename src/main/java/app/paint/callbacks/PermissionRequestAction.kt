/*
 * Packs a permission request into a no-argument function object, so callers can run it later by
 * calling it like a lambda.
 */
package app.paint.callbacks

import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import com.hjq.permissions.XXPermissions

class PermissionRequestAction(
    private val activity: ProgressFinishedActivity
) : () -> Unit {
    override fun invoke() {
        // Both permissions are requested in one call, and ProgressActivityPermissionCallback
        // receives the grant or denial result.
        XXPermissions.with(activity)
            .permission("android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE")
            .request(ProgressActivityPermissionCallback(activity))
    }
}
