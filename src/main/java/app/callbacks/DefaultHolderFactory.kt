/*
 * Function object that returns a new ImageInfoRepository on each call, so it can serve as a lazy
 * initializer.
 */
package app.callbacks

import app.data.ImageInfoRepository

object DefaultHolderFactory : () -> ImageInfoRepository {
    override fun invoke(): ImageInfoRepository {
        return ImageInfoRepository()
    }
}
