package imagepath

import color.by.number.coloring.pictures.bean.ImageBean

/**
 * Where a picture tile's image comes from: the local progress thumbnail (the picture's folder with
 * ".webp" appended) or the server's thumbnail link.
 */
object ImagePathHelper {
    @JvmStatic
    fun getImagePath(bean: ImageBean, local: Boolean): String {
        return if (local) bean.getLocalPath() + ".webp" else bean.thumbnail
    }
}
