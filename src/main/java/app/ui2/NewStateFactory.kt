/*
 * Returns a fresh ImageInfoRepository per call, serving as a lazy initializer.
 */
package app.ui2

import app.data.ImageInfoRepository

object NewStateFactory : Function0<ImageInfoRepository> {
    override fun invoke(): ImageInfoRepository {
        return ImageInfoRepository()
    }
}
