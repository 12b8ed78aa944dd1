/*
 * Download listener that logs failures. When the result reports success, it stores a boolean
 * preference that marks the achievement icon preload as done.
 */
package app.dialog

import android.util.Log
import app.core.KvStore
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.download.DownloadListener

class PreloadAchievementIconCallback(key: String) : DownloadListener(key) {
    override fun onStart() {
    }

    override fun onError(e: Throwable) {
        LogUtils.log(Log.VERBOSE, "PreloadAchievementIconWork", "zipLoadManager-error  " + e.message)
    }

    override fun onSuccess(data: Any?) {
        // The result must be a non-null Boolean, or this cast throws. A false result leaves the
        // flag unset.
        val cacheSuccess = data as Boolean
        LogUtils.log(Log.VERBOSE, "PreloadAchievementIconWork", "onSuccess" )
        if (!cacheSuccess) {
            return
        }
        KvStore.getInstance().putBoolean("is_preloaded_achievement_icon", true)
    }
}
