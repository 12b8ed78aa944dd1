/*
 * Runs one of ten fixed background jobs as a Runnable, chosen by the integer passed to the
 * constructor and exposed as shared instances in the companion object. Task 0 turns the begin and
 * end marks kept in TimingRegistry into durations and logs them as a "home_img_show" event. It
 * relies on loadImageList having ended statistics 10 and begun statistics 11 before posting it.
 * Tasks 2 to 5 wrap their work in the same CrashReporter guard: the work is skipped when the class
 * is flagged, and any Throwable is otherwise reported against that class. Task 4 keeps a models
 * JSON cached in shared preferences and refetches it once it is too old.
 */
package library

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import app.anr.AnrDetector
import app.core.TimingRegistry
import app.crash2.CrashReporter
import app.paint.EventTracker
import color.by.number.coloring.pictures.ColorPaintApplication
import com.inmobi.media.db_2
import com.inmobi.media.le_2
import com.inmobi.media.o3_2
import java.util.HashSet
import model.ModelManager
import org.json.JSONObject
import sdk.ApiConfig
import settings.SettingsRefresher
import com.blankj.utilcode.util.LogUtils

/**
 * taskType is fixed for each instance and picks the when branch on every run; any value other than
 * 0 to 8 falls to the else branch.
 */
class BackgroundTaskRunner(private val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                // Statistics 11 is closed at the moment this task executes, so the list render
                // span runs from the mark set in loadImageList to now.
                val timer = TimingRegistry
                //结束统计
                timer.markEnd(timer.getStatistics11())

                LogUtils.log(LogUtils.V, "--------", "开始计算")
                //2.需要保存的数据
                val isColdLauncher = ColorPaintApplication.isColdLaunch
                //组1
                val mainImgListRenderTime = timer.getStatistics11().endTime - timer.getStatistics11().beginTime
                //组2
                val mainImgCategoryLoadTime =
                    timer.getStatistics8().endTime - timer.getStatistics8().beginTime
                //组3
                val mainImgCategoryRenderTime =
                    timer.getStatistics9().endTime - timer.getStatistics9().beginTime
                //组4
                val mainImgListLoadTime = timer.getStatistics10().endTime - timer.getStatistics10().beginTime
                //总时长
                val totalTime = timer.getStatistics11().endTime - timer.getStatistics8().beginTime
                LogUtils.log(LogUtils.V, "--------", "mainImgListRenderTime = $mainImgListRenderTime")
                LogUtils.log(LogUtils.V, "--------", "mainImgCategoryLoadTime = $mainImgCategoryLoadTime")
                LogUtils.log(LogUtils.V, "--------", "mainImgCategoryRenderTime = $mainImgCategoryRenderTime")
                LogUtils.log(LogUtils.V, "--------", "mainImgListLoadTime = $mainImgListLoadTime")

                val bundle = Bundle()
                // A negative span means a group's end mark lies before its begin mark, e.g. begin
                // 500 and end 0 gives -500; then nothing is put in the bundle. Both branches call
                // clearGroupTwo only after all marks have been read.
                if (mainImgListRenderTime < 0 || mainImgCategoryLoadTime < 0 || mainImgCategoryRenderTime < 0 || mainImgListLoadTime < 0) {
                    timer.clearGroupTwo()
                    LogUtils.log(LogUtils.V, "--------", "返回null")
                } else {
                    bundle.putBoolean("coldLauncher", isColdLauncher)

                    bundle.putLong("mainCategoryLoadCost", mainImgCategoryLoadTime)
                    bundle.putLong("mainCategoryRenderCost", mainImgCategoryRenderTime)

                    bundle.putLong("mainImgListLoadCost", mainImgListLoadTime)
                    bundle.putLong("mainImgListRenderCost", mainImgListRenderTime)
                    // cost spans from the begin of statistics 8 to the end of statistics 11, e.g.
                    // 1000 to 1800 gives 800.
                    bundle.putLong("cost", totalTime)
                    timer.clearGroupTwo()
                }
                // The tracker is created if missing, and the event is sent after both branches
                // above, with an empty bundle when any span was negative.
                if (EventTracker.instance == null) {
                    EventTracker.instance = EventTracker()
                }
                EventTracker.instance?.let {
                    LogUtils.log(LogUtils.V, "--------", bundle)
                    it.logEvent("home_img_show", bundle)
                }
            }
            1 -> {
                com.facebook.appevents.b_2.a()
            }
            2 -> {
                // The HashSet keeps each a value once, so duplicate keys lead to a single p_2.f
                // call.
                val flushedEvents = HashSet<String>()
                // keySet stays null when the class is flagged or g() throws; orEmpty then gives an
                // empty loop, so no call follows.
                var keySet: Set<com.facebook.appevents.a_2>? = null
                if (!CrashReporter.isCrashing(com.facebook.appevents.f_2::class.java)) {
                    try {
                        keySet = com.facebook.appevents.f_2.b.g()
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(e, com.facebook.appevents.f_2::class.java)
                    }
                }
                for (event in keySet.orEmpty()) {
                    flushedEvents.add(event.a)
                }

                for (applicationId in flushedEvents) {
                    com.facebook.internal.p_2.f(applicationId, true)
                }
            }
            3 -> {
                // A class flagged by CrashReporter is skipped, and a failure is reported against
                // that class rather than thrown out of run.
                if (!CrashReporter.isCrashing(SettingsRefresher::class.java)) {
                    try {
                        SettingsRefresher.refresh()
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(e, SettingsRefresher::class.java)
                    }
                }
            }
            4 -> {
                if (!CrashReporter.isCrashing(ModelManager::class.java)) {
                    try {
                        val sharedPreferences =
                            ApiConfig.appContext().getSharedPreferences(
                                "com.facebook.internal.MODEL_STORE",
                                Context.MODE_PRIVATE
                            )
                        val settingsJSONString = sharedPreferences.getString(
                            "models",
                            null
                        )
                        // A missing or empty stored string yields an empty JSONObject, which never
                        // counts as a valid cache.
                        var settingsJSON = if (settingsJSONString == null || settingsJSONString.isEmpty()) JSONObject() else JSONObject(
                            settingsJSONString
                        )
                        val requestTimestamp = sharedPreferences.getLong(
                            "model_request_timestamp",
                            0
                        )
                        // Cached models are reused while they are younger than the expiry window
                        var cacheIsValid = false
                        // The cache is reused only when m_2.c returns true for ModelRequest, the
                        // JSON is non-empty, a timestamp was stored and it is under 259200000 ms
                        // (72 hours) old; e.g. a timestamp 80 hours old gives 288000000 ms and
                        // forces a refetch.
                        if (com.facebook.internal.m_2.c(com.facebook.internal.m_2.b_2.ModelRequest) && settingsJSON.length() != 0) {
                            if (!CrashReporter.isCrashing(ModelManager) && requestTimestamp != 0L) {
                                try {
                                    if (System.currentTimeMillis() - requestTimestamp < 259200000L) {
                                        cacheIsValid = true
                                    }
                                } catch (e: Throwable) {
                                    CrashReporter.handleThrowable(e, ModelManager)
                                }
                            }
                        }
                        if (!cacheIsValid) {
                            // A null fetch returns from run, leaving the stored models and
                            // timestamp untouched and adding no models.
                            settingsJSON = ModelManager.fetchModels()
                                ?: return
                            // The fresh JSON and the current time are saved together, so the next
                            // run measures age from this fetch.
                            sharedPreferences.edit().putString(
                                "models",
                                settingsJSON.toString()
                            ).putLong(
                                "model_request_timestamp",
                                System.currentTimeMillis()
                            ).apply()
                        }
                        // Models are added before enableModels is called, whether they came from
                        // the cache or from the fetch.
                        ModelManager.addModels(settingsJSON)
                        ModelManager.enableModels()
                    } catch (e: Exception) { // Swallow exceptions
                    } catch (e: Throwable) {
                        // Exceptions end in the empty catch above, so only other Throwables reach
                        // the crash reporter.
                        CrashReporter.handleThrowable(e, ModelManager::class.java)
                    }
                }
            }
            5 -> {
                if (!CrashReporter.isCrashing(AnrDetector::class.java)) {
                    try {
                        val activityManager =
                            ApiConfig.appContext().getSystemService(
                                Context.ACTIVITY_SERVICE
                            ) as ActivityManager
                        // The ActivityManager comes from the application context, so no activity
                        // needs to be alive.
                        AnrDetector.reportAnr(activityManager)
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        CrashReporter.handleThrowable(e, AnrDetector::class.java)
                    }
                }
            }
            6 -> {
                // Tasks 6, 7, 8 and the else branch each make one call with no arguments and no
                // CrashReporter guard.
                db_2.c()
            }
            7 -> {
                le_2.b()
            }
            8 -> {
                o3_2.y()
            }
            else -> {
                io.bidmachine.i_2.b_2.a()
            }
        }
    }

    companion object {
        /**
         * Shared instances, one per task number; the runner holds no state besides taskType, so
         * posting the same instance twice runs the same branch twice.
         */
        val STARTUP_TIMING_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            0
        )
        val APP_EVENTS_FLUSH_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            1
        )
        val PERSISTED_EVENTS_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            2
        )
        val SETTINGS_REFRESH_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            3
        )
        val MODEL_STORE_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            4
        )
        val MEMORY_INFO_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            5
        )
        val DB_FLUSH_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            6
        )
        val ADS_LOAD_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            7
        )
        val SDK_FLUSH_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            8
        )
        /**
         * 9 has no branch of its own and reaches the else branch.
         */
        val BIDMACHINE_TASK: BackgroundTaskRunner = BackgroundTaskRunner(
            9
        )
    }
}
