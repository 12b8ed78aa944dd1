/*
 * A click handler on the finished jigsaw page. Any kind other than 0 takes the save path, which
 * only asks for the storage write permission and leaves the save to JigsawPermissionCallback.
 */
package app.melvenix

import android.Manifest
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity
import com.hjq.permissions.XXPermissions
import event.OpenImageEvent
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.EventBus

// kind 0 paints the set's first unfinished picture; kind 1 saves the assembled jigsaw to the pictures
class PageClickConsumer(
    @JvmField val activity: JigsawFinishedActivity,
    @JvmField val kind: Int
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                // Without an unfinished picture the click does nothing and the page stays open.
                // The open event carries this activity and is posted before the page finishes.
                val bean = activity.firstNoFinishedData ?: return
                EventBus.getDefault().post(OpenImageEvent(bean, false, activity))
                activity.finish()
            }

            else -> XXPermissions.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(JigsawPermissionCallback(activity))
        }
    }
}
