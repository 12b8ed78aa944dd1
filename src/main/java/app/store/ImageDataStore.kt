package app.store

import color.by.number.coloring.pictures.bean.ImageBean

/**
 * The finished pictures' decoded bytes, kept in memory by picture id once a package is loaded.
 */
object ImageDataStore {

    private val finished = HashMap<String, ByteArray>()

    @Synchronized
    fun save(imageBean: ImageBean, bytes: ByteArray?) {
        if (bytes != null) finished[imageBean.id] = bytes
    }

    @Synchronized
    fun get(imageId: String): ByteArray? = finished[imageId]
}
