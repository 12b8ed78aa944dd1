package app.image

import color.by.number.coloring.pictures.ColorPaintApplication
import color.by.number.coloring.pictures.bean.ImageBean
import crypto.ImageCrypto

/**
 * The bytes of a finished picture's image, as its package stores them (decoded).
 */
class ImageEncoder {
    companion object {
        /**
         * The animation (finished.gif) of a type-30 picture when gif is set, else the still image; null when the
         * package holds neither.
         */
        fun encode(bean: ImageBean, gif: Boolean): ByteArray? {
            if (gif && bean.type == 30) {
                val context = ColorPaintApplication.appContext ?: return null
                return ImageCrypto.readFile(context, bean.finishedPath)?.let { ImageCrypto.decrypt(it) }
            }
            return bean.finishImgByteArrayWithOutGif
        }
    }
}
