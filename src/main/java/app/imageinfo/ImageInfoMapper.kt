/*
 * Copies an ImageBean into a new UserImageInfo, field by field. The categories are joined into one
 * comma-separated string, and each result is stamped with infoVersion "2.0". One shared converter
 * instance does the work.
 */
package app.imageinfo

import android.text.TextUtils
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.db.bean.UserImageInfo

object ImageInfoMapper {

    val converter: ImageBeanConverter = ImageBeanConverter()

    class ImageBeanConverter {

        fun toUserImageInfo(bean: ImageBean): UserImageInfo {
            return UserImageInfo().apply {
                // Worked case: categories ["animal", "flower"] become "animal,flower", and an
                // empty list gives an empty string. A category that itself holds a comma cannot be
                // split back apart.
                val categoryList = ArrayList<String>()
                for (category in bean.categories) {
                    categoryList.add(category)
                }
                val categories = TextUtils.join(",", categoryList)
                imageId = bean.id
                name = bean.name
                date = bean.date
                path = bean.zip_path
                type = bean.type
                thumbnail = bean.thumbnail
                square = bean.square
                cellCount = bean.cells
                key = bean.key
                this.categories = categories
                finishedThumbnail = bean.finishedThumbnail
                infoVersion = "2.0"
            }
        }
    }
}
