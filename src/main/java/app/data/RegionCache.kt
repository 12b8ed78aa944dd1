/*
 * Holds one backing object picked by a type code and offers operations for each kind: trim
 * transforms applied to a path, keyed lookups, and region rows by image id. Every method casts
 * source to the kind it needs, so a caller may only use the methods that match the type it
 * constructed with, or the cast fails.
 */
package app.data

import android.graphics.Path
import android.text.TextUtils
import com.airbnb.lottie.animation.content.TrimPathContent
import com.airbnb.lottie.utils.Utils
import color.by.number.coloring.pictures.db.AppDatabase
import color.by.number.coloring.pictures.db.bean.RegionInfo
import s.RegionInfoDao
import java.util.concurrent.ConcurrentHashMap

class RegionCache(type: Int) {

    @JvmField
    val source: Any

    init {
        // 1 keeps transforms, 2 and 3 keep keyed caches, any other type uses the region DAO
        source = when (type) {
            0 -> AppDatabase.getInstance().regionDao
            1 -> mutableListOf<TrimPathContent?>()
            2 -> ConcurrentHashMap<String, Any>()
            3 -> ConcurrentHashMap<String, Any>()
            else -> AppDatabase.getInstance().regionDao
        }
    }

    fun addTransform(transform: TrimPathContent?) {
        (source as MutableList<TrimPathContent?>).add(transform)
    }

    fun applyTransforms(path: Path) {
        // Walks from the last transform added back to the first; null entries and hidden ones
        // are skipped.
        var i = (source as MutableList<TrimPathContent?>).size
        // Pre-decrement makes the first index size minus one; with three transforms the loop
        // visits 2, 1, 0, and an empty list runs no pass.
        while (--i >= 0) {
            val transform = (source as MutableList<TrimPathContent?>)[i]
            if (transform != null && !transform.isHidden) {
                // Values are scaled down, start and end by 100 and offset by 360: 50 gives 0.5,
                // 180 gives 0.5.
                Utils.applyTrimPathIfNeeded(path, transform.start.value / 100.0f, transform.end.value / 100.0f, transform.offset.value / 360.0f)
            }
        }
    }

    fun getByKey(key: String?): Any? {
        // A missing key gives null.
        return (source as MutableMap<String?, Any>)[key]
    }

    fun deleteByImageId(imageId: String?) {
        // Null or empty ids return before touching the database.
        if (TextUtils.isEmpty(imageId)) return
        val items = (source as RegionInfoDao).queryByImageId(imageId)
        if (items == null) return
        // Rows are deleted one call at a time.
        for (item in items) {
            (source as RegionInfoDao).delete(item)
        }
    }

    fun queryByImageId(imageId: String?): List<RegionInfo> {
        return if (TextUtils.isEmpty(imageId)) {
            mutableListOf()
        } else {
            (source as RegionInfoDao).queryByImageId(imageId)
        }
    }

    fun countByImageId(imageId: String): Int {
        // Unlike the other image id methods, there is no empty check here.
        return (source as RegionInfoDao).countByImageId(imageId)
    }
}
