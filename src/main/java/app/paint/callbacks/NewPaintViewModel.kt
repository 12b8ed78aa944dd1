/*
 * Holds painting-screen state for one image: the image, settings read lazily from the key-value
 * store, and timer, progress and dialog fields set by the screen. preInit stores the image's info
 * and reports on Main whether it is already downloaded. recordPaintProgress logs an exit event and
 * adds the elapsed seconds to a per-image timer in the store. The aliases and extension properties
 * at the end expose the same calls under other names.
 */
package app.paint.callbacks

import androidx.lifecycle.ViewModel
import app.core.AdSettings2
import app.core.KvStore
import app.data.ImageInfoRepository
import app.imageinfo.ImageInfoMapper
import app.paint.EventTracker
import com.blankj.utilcode.util.LogUtils
import color.by.number.coloring.pictures.bean.ImageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.DecimalFormat

/** State holder: NewPaintViewModel */
class NewPaintViewModel : ViewModel() {
    var imageBean: ImageBean? = null
    /**
     * Each lazy flag reads the store once, on first access; later store changes are not seen by
     * this instance.
     */
    private val autoSwitchColorFlag: Lazy<Boolean> = lazy {
        KvStore.getInstance().getBooleanOrDefault("auto_switch_color", true)
    }
    private val oldUserFlag: Lazy<Boolean> = lazy {
        KvStore.getInstance().getBooleanOrDefault("is_old_user", false)
    }
    /**
     * The key includes AdSettings2.today(), so the flag is read per day; NONE mode skips locking,
     * so first access should come from one thread.
     */
    val quickPaintDialogFlagLazy: Lazy<Boolean> = lazy(LazyThreadSafetyMode.NONE) {
        KvStore.getInstance().getBooleanOrDefault("show_quick_paint_dialog${AdSettings2.today()}", false)
    }
    private val longClickSwitchFlag: Lazy<Boolean> = lazy {
        KvStore.getInstance().getBooleanOrDefault("is_long_click_switch_color", true)
    }
    private val quickPaintDialogFlag: Lazy<Boolean> = lazy {
        KvStore.getInstance().getBooleanOrDefault("show_quick_paint_dialog${AdSettings2.today()}", false)
    }
    private val shakeSwitchFlag: Lazy<Boolean> = lazy {
        KvStore.getInstance().getBooleanOrDefault("sp_shake", true)
    }
    var isTrulySubscribed: Boolean = false
    var hasPendingSave: Boolean = false
    var hasLoadedCache: Boolean = false
    var paintTimeSeconds: Int = 0
    var isRegionDirty: Boolean = false
    var isColorPickerOpen: Boolean = false
    var isZoomed: Boolean = false
    var progressRatio: Float = 0f
    var isTimerRunning: Boolean = false
    /**
     * Seconds since epoch; 0 means the timer never started, so recordPaintProgress adds no time.
     */
    var timerStartTime: Int = 0
    var isFirstLaunch: Boolean = true
    var pendingLabel: String = ""
    var lastMessage: String = ""
    var lastRegionNumber: Int = -1
    var isSoundEnabled: Boolean = true
    /**
     * "#%" formats 0.42 as "42%".
     */
    val percentFormat = DecimalFormat("#%")

    /**
     * When imageBean is null nothing is saved and the callback is never called. The download test
     * matches checkDownloadImageInfoCoroutine.
     */
    suspend fun preInit(callback: (Boolean) -> Unit) {
        val image = imageBean
        if (image != null) {
            ImageInfoRepository().saveImageInfo(ImageInfoMapper.converter.toUserImageInfo(image), false)
            var isDownloaded = false
            val localPath = image.getLocalPath()
            val file = if (localPath != null) File(localPath) else null
            if (file != null && file.exists() && KvStore.getInstance().getBooleanOrDefault(image.name, false)) {
                LogUtils.log(LogUtils.V, "Loading", "已经下载过了，直接加载就好")
                isDownloaded = true
            }
            withContext(Dispatchers.Main) { callback(isDownloaded) }
        }
    }

    /**
     * Example: timerStartTime 1000, now 1090, paintTimeSeconds 30 gives delta 90 and stores 120
     * under "paint_timer" plus the image id; progressRatio 0.42 is logged as 42. With no image,
     * nothing is logged or stored.
     */
    fun recordPaintProgress(i: Int) {
        if (imageBean != null) {
            val now = (System.currentTimeMillis() / 1000).toInt()
            var delta = 0
            if (timerStartTime > 0) {
                delta = now - timerStartTime
            }
            // Creates the shared tracker when none exists yet.
            val tracker = EventTracker.instance ?: run {
                EventTracker.instance = EventTracker()
                EventTracker.instance
            }
            if (tracker != null) {
                tracker.logImageExit(imageBean!!.key, delta, (progressRatio * 100.0f).toInt(), i, imageBean!!.module)
            }
            paintTimeSeconds += delta
            KvStore.getInstance().putInt("paint_timer${imageBean!!.id}", paintTimeSeconds)
        }
    }

    fun isAutoSwitchColorEnabled(): Boolean = autoSwitchColorFlag.value

    fun isLongClickSwitchColorEnabled(): Boolean = longClickSwitchFlag.value

    /** The picture was already finished when it was opened. */
    val isFillCompletedFlag: Lazy<Boolean> = lazy { imageBean?.checkFinished() == true }

    /** The gift of this picture was already taken ("tip_get_reward_2" + id). */
    var isRewardEnabled = false

    /** The gift can still be taken. */
    val isReportEnabled: Boolean
        get() = !isRewardEnabled

    /** Set while fill-all paints the picture, so its regions skip progress and timer updates. */
    var isPaintLocked = false
    var isUnlockDialogShown = false

    /** Share of regions filled, 0 to 1. */
    var paintProgress: Float
        get() = progressRatio
        set(value) { progressRatio = value }

    suspend fun loadImageData(callback: (Boolean) -> Unit) = preInit(callback)

    fun saveProgress(colored: Int) = recordPaintProgress(colored)
}

/**
 * Property forms of the member functions, letting callers read the flags without parentheses.
 */
val NewPaintViewModel.isLongClickSwitchColorEnabled: Boolean
    get() = isLongClickSwitchColorEnabled()

val NewPaintViewModel.isAutoSwitchColorEnabled: Boolean
    get() = isAutoSwitchColorEnabled()
