/*
 * Marks the open image as finished, saves its paint time, then hands over to the finished screen.
 * The database work runs on the caller's dispatcher; then, on Main, it waits one second, logs an
 * event, launches the finished activity and closes the painting one.
 */
package app.paint.callbacks

import app.paint.EventTracker
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.ImageFinishInfo
import color.by.number.coloring.pictures.ui.paint.NewPaintActivity
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import userimage.UserImageHelper

/** Stores the finish record of the current image, then opens the finished screen after a short delay. */
suspend fun finishDialogCoroutine(activity: NewPaintActivity) {
    // runCatching drops any failure of the record step, so progress saving and navigation still
    // run.
    runCatching {
        val info = ImageFinishInfo()
        info.imagePath = activity.viewModel.imageBean!!.id
        info.finishTime = System.currentTimeMillis() / 1000
        val dao = AppDatabase.getInstance().finishDao
        // Upsert keyed by image id: an existing row is updated, so a repeated finish does not add
        // a row.
        if (dao.findByImagePath(info.imagePath) == null) dao.insert(info) else dao.update(info)
        UserImageHelper.allFinishImageMap[info.imagePath] = 1
    }

    // Runs before finish() so the elapsed paint time is logged and stored for this image.
    activity.viewModel.recordPaintProgress(activity.mBinding.paintView.getPaintState())

    withContext(Dispatchers.Main) {
        // delay suspends without blocking the UI thread.
        delay(1000)
        if (EventTracker.instance == null) EventTracker.instance = EventTracker()
        EventTracker.instance?.logBeforeImageFinish(15)
        ProgressFinishedActivity.launch2(activity, activity.viewModel.imageBean!!, true)
        activity.finish()
    }
}
