package app.download

import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.bean.ImageBean
import crypto.ImageCrypto
import java.io.File

/**
 * Makes a type-30 picture's animation ready to be handed to other apps: its package's finished.gif, decoded, is
 * written to the picture's finishedDecryptGifPath.
 */
object ImageBeanDownloader {

    /** Writes the decoded animation unless it is there already, then calls onDone (also when nothing was written). */
    @JvmStatic
    fun load(bean: ImageBean, onDone: () -> Unit) {
        val target = File(bean.finishedDecryptGifPath)
        val context = ColorPaintApplication.appContext
        if (!target.isFile && context != null) {
            val bytes = ImageCrypto.readFile(context, bean.finishedPath)
            if (bytes != null) {
                try {
                    target.parentFile?.mkdirs()
                    target.writeBytes(ImageCrypto.decrypt(bytes))
                } catch (e: Exception) {
                    e.printStackTrace()
                    target.delete()
                }
            }
        }
        onDone()
    }
}
