/*
 * Builds analytics events as Bundles and sends each one through logEvent, which forwards to
 * Firebase Analytics when it was set up and always writes a line to ReportManager. The constructor
 * tries to start Firebase and stores the analytics handle in the companion, so every instance
 * shares it, and events still reach ReportManager if setup failed. The typed log methods differ
 * only in event name and bundle keys, and several are aliases that pass straight through. Each
 * "spent" value is a delta on the elapsedRealtime clock, so callers must take their start times
 * from that clock.
 */
package app.paint

import android.os.Bundle
import android.os.SystemClock
import app.core.KvStore
import app.core.ReportManager
import app.core.StartupApplication
import app.core.isNullOrZero
import app.firebase.FirebaseManager
import com.google.firebase.analytics.FirebaseAnalytics

class EventTracker {
    init {
        // The id handed to Firebase is StartupApplication.mmkvRoot when it is non-empty; otherwise
        // it is the "uuid" entry in KvStore, with "default" used when that entry is missing.
        val mmkvRoot = StartupApplication.mmkvRoot
        var uuid = if (mmkvRoot.isEmpty()) {
            KvStore.getInstance().getStringOrDefault(
                "uuid",
                "default"
            )
        } else mmkvRoot
        // firebaseAnalytics is assigned only when initFirebase reports success; otherwise it keeps
        // its earlier value, which may be null.
        if (FirebaseManager.instance.initFirebase(uuid)) {
            firebaseAnalytics = FirebaseManager.instance.getAnalytics()
        }
    }

    fun logIntValue(key: String, value: Int) {
        val bundle = Bundle().apply {
            putInt("value", value)
        }
        logEvent(key, bundle)
    }

    /**
     * Alias with the same bundle shape as logIntValue: a single int stored under "value".
     */
    fun logEvent(key: String, value: Int) = logIntValue(key, value)

    /**
     * Alias of logEvent(key, bundle); a null bundle is sent as an empty one.
     */
    fun track(key: String, bundle: Bundle?) = logEvent(key, bundle)

    fun logStringValue(key: String, value: String) {
        val bundle = Bundle().apply {
            putString("value", value)
        }
        logEvent(key, bundle)
    }

    fun logDownloadAfterSync(node: String, spend: String) {
        val bundle = Bundle().apply {
            putString("during", spend)
            putString("node", node)
        }
        logEvent("downloadImgAfterSync", bundle)
    }

    // the result step of the same image-loading funnel
    fun logLoadResult(node: String, spend: String) = logEnterImageProcess(node, spend)

    fun logEnterImageProcess(node: String, spend: String) {
        val bundle = Bundle().apply {
            putString("during", spend)
            putString("node", node)
        }
        logEvent("enterImageProcess", bundle)
    }

    /**
     * Every method here ends in this call: the bundle goes to Firebase, which is skipped while
     * firebaseAnalytics is null, and its toString form goes to ReportManager.
     */
    fun logEvent(key: String, bundle: Bundle?) {
        val eventBundle = bundle ?: Bundle()
        firebaseAnalytics?.logEvent(key, eventBundle)
        ReportManager.getInstance().log("App : $key-->$eventBundle")
    }

    fun logImageIdEvent(key: String, value: String) {
        val bundle = Bundle().apply {
            putString("imgId", value)
        }
        logEvent(key, bundle)
    }

    //漏斗转化率日志，[step]第几步
    fun logBeforeImageFinish(step: Int) {
        val bundle = Bundle().apply {
            putInt("step", step)
        }
        logEvent("before_image_finish", bundle)
    }

    fun logNotificationError(
        id: String,
        beginTime: Long?,
        vararg errorMsg: String,
    ) {
        val bundle = Bundle().apply {
            putString("id", id)
            // With a null beginTime the "spent" entry is left out. "img2Text" is always 1, and
            // "occurException" is always written, as an empty string when no messages are passed.
            if (beginTime != null) putLong("spent", SystemClock.elapsedRealtime() - beginTime)
            putInt("img2Text", 1)
            val errorMsgStr = errorMsg.joinToString("|")
            putString("occurException", errorMsgStr)
        }
        logEvent("notification_error2", bundle)
    }

    fun logNotificationImgBefore(id: String, beginTime: Long) {
        val bundle = Bundle().apply {
            putString("id", id)
            putLong("spent", SystemClock.elapsedRealtime() - beginTime)
        }
        logEvent("notification_img_before", bundle)
    }

    fun logNotificationImgAfter(id: String, beginTime: Long) {
        val bundle = Bundle().apply {
            putString("id", id)
            putLong("spent", SystemClock.elapsedRealtime() - beginTime)
        }
        logEvent("notification_img_after", bundle)
    }

    fun logNotificationResult(
        key: String,
        id: String,
        beginTime: Long?,
        isResultOk: Boolean,
        vararg errorMsg: String,
    ) {
        val bundle = Bundle().apply {
            putString("id", id)
            // "spent" is left out when isNullOrZero(beginTime) holds. img2Text is 1 for success
            // and 0 otherwise. occurException appears only when messages are passed, joined with
            // "|", so ("a","b") gives "a|b".
            if (!isNullOrZero(beginTime)) {
                putLong("spent", SystemClock.elapsedRealtime() - beginTime!!)
            }
            if (isResultOk) {
                //1表示success
                putInt("img2Text", 1)
            } else {
                //0表示false
                putInt("img2Text", 0)
            }
            if (errorMsg.isNotEmpty()) {
                val exceptionMsgStr = errorMsg.joinToString("|")
                putString("occurException", exceptionMsgStr)
            }
        }
        logEvent(key, bundle)
    }

    /**
     * Alias that reports a collection cover click as explore_cover_click, with the same keys.
     */
    fun logCollectionCoverClick(imagePath: String, id: String, index: Int) = logExploreCoverClick(imagePath, id, index)

    fun logExploreCoverClick(imagePath: String, id: String, index: Int) {
        val bundle = Bundle().apply {
            putString("imagePath", imagePath)
            putString("id", id)
            putInt("type", index)
        }
        logEvent("explore_cover_click", bundle)
    }

    /**
     * image_enter 进入图片
     */
    fun logImageEnter(imageKey: String, module: String, categoryKey: String, rowId: String?, parentId: String?, style: Int?) {
        val bundle = Bundle().apply {
            putString("imageKey", imageKey)
            putString("module", module)
            putString("categoryKey", categoryKey)
            // A null or empty rowId or parentId, and a null style, are left out rather than sent
            // as blanks.
            if (!rowId.isNullOrEmpty()) putString("rowId", rowId)
            if (!parentId.isNullOrEmpty()) putString("parentId", parentId)
            if (style != null) putInt("style", style)
        }
        logEvent("image_enter", bundle)
    }

    /** Banner impressions (BannerPageChangeListener calls it on the tracker). */
    fun logBanner(imgIdList: Collection<String?>?) = logBanner(this, imgIdList?.filterNotNull())

    /**
     * Event image_impression 图片曝光埋点
     */
    fun logImageImpression(module: String, imageIds: Collection<String>?, rowId: String, parentId: String, style: Int?) {
        // The early return for null or empty input guarantees the buffer below ends with a comma,
        // so deleteCharAt never runs on an empty buffer.
        if (imageIds == null || imageIds.isEmpty()) return
        val imgIds = StringBuffer().apply {
            imageIds.forEach {
                append(it)
                append(",")
            }
        }
        // Strips the trailing comma: ids ["a","b"] build "a,b," and end up as "a,b".
        val joinedIds = imgIds.deleteCharAt(imgIds.length - 1).toString()
        val bundle = Bundle().apply {
            putString("imageKeys", joinedIds)
            putString("module", module)
            // An empty rowId or parentId is left out; banner impressions pass "" and so carry
            // neither key.
            if (rowId.isNotEmpty()) putString("rowId", rowId)
            if (parentId.isNotEmpty()) putString("parentId", parentId)
            if (style != null) putInt("style", style)
        }
        logEvent("image_impression", bundle)
    }

    /**
     * Event image_exit 退出时的数据报告
     */
    fun logImageExit(imageKey: String, totalTime: Int, finishRatio: Int, coloredRatio: Int, module: String) {
        val bundle = Bundle().apply {
            putString("imageKey", imageKey)
            putInt("engagement", totalTime)
            putInt("percent", finishRatio)
            putInt("colored", coloredRatio)
            putString("module", module)
        }
        logEvent("image_exit", bundle)
    }

    /**
     * Event image_finish 作品完成的时候打点
     */
    fun logPaintTime(imageKey: String, totalTime: Int, module: String) = logImageFinish(imageKey, totalTime, module)

    fun logImageFinish(imageKey: String, totalTime: Int, module: String) {
        val bundle = Bundle().apply {
            putString("imageKey", imageKey)
            putInt("engagement", totalTime)
            putString("module", module)
        }
        logEvent("image_finish", bundle)
    }

    companion object {
        /**
         * Shared tracker; ImageImpressionHelper creates it on first use while it is still null.
         */
        @Volatile
        @JvmField
        var instance: EventTracker? = null
        /**
         * Kept in the companion so all instances log through the same handle, the one set by the
         * latest successful init.
         */
        var firebaseAnalytics: FirebaseAnalytics? = null
        /**
         * Banner impressions use an empty rowId and parentId and no style, so the event carries
         * only imageKeys and module.
         */
        fun logBanner(eventTracker: EventTracker, imgIdList: Collection<String>?) {
            eventTracker.logImageImpression("banner", imgIdList, "", "", null)
        }
    }
}
