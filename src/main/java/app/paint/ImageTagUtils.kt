package app.paint

import app.core.KvStore
import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.bean.ImageBean

/**
 * Locks of the pictures that open after a rewarded ad or for diamonds, and the ad switch of the
 * painter. A picture's unlock is kept in the key-value store under "unlock_image_" + its id.
 */
object ImageTagUtils {

    private fun key(bean: ImageBean) = "unlock_image_" + bean.id

    /** True while the picture has not been unlocked. */
    @JvmStatic
    fun isLocked(bean: ImageBean): Boolean = !KvStore.getInstance().getBooleanOrDefault(key(bean), false)

    @JvmStatic
    fun unlock(bean: ImageBean?) {
        if (bean != null) KvStore.getInstance().putBoolean(key(bean), true)
    }

    @JvmStatic
    fun markUnlocked(bean: ImageBean?) = unlock(bean)

    /** Ads are shown once the ad SDK reported ready. */
    @JvmStatic
    fun isAdEnabled(): Boolean = ColorPaintApplication.isAdReady

    @JvmStatic
    fun isEnabled(): Boolean = isAdEnabled()
}
