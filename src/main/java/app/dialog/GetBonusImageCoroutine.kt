/*
 * Saves the bonus image's info through the activity's repository and logs a bonus_received event
 * carrying the image id. It then switches to the main thread and shows a thumbnail preview, unless
 * the activity is finishing.
 */
package app.dialog

import android.os.Bundle
import app.dialog2.ImagePreviewDialog
import app.imageinfo.ImageInfoMapper
import app.paint.EventTracker
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 展示奖励图片
 */
suspend fun getBonusImageCoroutine(activity: MainActivity, bean: ImageBean) {
    activity.imageRepository.saveImageInfo(ImageInfoMapper.converter.toUserImageInfo(bean), true)
    // The shared tracker is created on first use, so the log call below always has an instance.
    if (EventTracker.instance == null) {
        EventTracker.instance = EventTracker()
    }
    EventTracker.instance?.logEvent("bonus_received", Bundle().apply {
        putString("id", bean.id)
    })
    withContext(Dispatchers.Main) {
        // A finishing activity gets no dialog and no dismiss listener.
        if (!activity.isFinishing()) {
            val imagePreviewDialog = ImagePreviewDialog(activity, bean.thumbnail)
            imagePreviewDialog.setOnDismissListener(MainDismissListener(activity))
            imagePreviewDialog.show()
        }
    }
}
