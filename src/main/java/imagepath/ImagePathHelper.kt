package imagepath

import app.core.KvStore
import color.by.number.coloring.pictures.bean.ImageBean
import common.AppStorage
import java.io.File

/**
 * Where a picture tile's image comes from: the local thumbnail of the picture's progress (written when a painting
 * is left, or the finished picture's) or the server's thumbnail link. A thumbnail's file name carries a version that
 * each new one (and a reset) moves on, so an image cache never answers with an older one.
 */
object ImagePathHelper {
    @JvmStatic
    fun getImagePath(bean: ImageBean, local: Boolean): String {
        return if (local) thumbnailPath(bean.id) else bean.thumbnail
    }

    private fun folder() = File(AppStorage.getImageDir(), "thumbs").apply { mkdirs() }

    @JvmStatic
    fun thumbnailPath(imageId: String): String =
        File(folder(), imageId + "-" + KvStore.getInstance().getInt("thumbnail_version_$imageId", 0) + ".png").absolutePath

    /** Deletes the picture's thumbnails and moves its version on. */
    @JvmStatic
    fun dropThumbnails(imageId: String) {
        folder().listFiles { f -> f.name.startsWith("$imageId-") }?.forEach { it.delete() }
        val kv = KvStore.getInstance()
        kv.putInt("thumbnail_version_$imageId", kv.getInt("thumbnail_version_$imageId", 0) + 1)
    }
}
