/*
 * Records that the current image is finished, then opens the finished-progress screen. The
 * database step inserts or updates the image's finish row and marks the image in an in-memory map.
 * Paint time is recorded next; on the main thread the task then logs an event, launches the screen
 * and, one second later, posts a runnable to the paint activity.
 */
package app.paint.callbacks

import android.os.Handler
import android.os.Looper
import app.paint.EventTracker
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import color.by.number.coloring.pictures.ui.paint.PaintActivity
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import userimage.UserImageHelper

class FinishDialogSaveTask(private val activity: PaintActivity) {

    suspend fun run() {
        // Any exception here is swallowed, so a failed write never stops the screen from opening;
        // the map entry is skipped if an earlier step throws.
        runCatching {
            val imageFinishInfo = ImageFinishInfo()
            imageFinishInfo.imagePath = activity.imageInfo.id

            // Seconds since the epoch, not milliseconds.
            imageFinishInfo.finishTime = System.currentTimeMillis() / 1000
            val imageFinishDao = AppDatabase.getInstance().finishDao
            val oldInfo = imageFinishDao.findByImagePath(imageFinishInfo.imagePath)
            if (oldInfo == null) {
                imageFinishDao.insert(imageFinishInfo)
            } else {
                imageFinishDao.update(imageFinishInfo)
            }
            UserImageHelper.allFinishImageMap.put(imageFinishInfo.imagePath, 1)
        }

        activity.recordPaintTime()
        withContext(Dispatchers.Main) {
            if (EventTracker.instance == null) {
                EventTracker.instance = EventTracker()
            }
            EventTracker.instance?.logBeforeImageFinish(15)
            ProgressFinishedActivity.launch(activity, activity.imageInfo, true)
            Handler(Looper.getMainLooper()).postDelayed(
                PaintHideOrFinishRunnable(
                    activity,
                    2
                ), 1000
            )
        }
    }
}
