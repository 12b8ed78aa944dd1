/*
 * Builds a request body from the image bean, then on the main thread subscribes to the
 * recommend-list call. Results go through ResponseTransformer to a_2, built from the callback and
 * 15.
 */
package app.paint.callbacks

import androidx.core.view.inputmethod.a_2
import app.handlers.PaintLifecycleConsumer
import color.by.number.coloring.pictures.bean.ImageBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiClient
import network.ResponseTransformer

class RecommendListCoroutine(
    private val imageBean: ImageBean,
    private val callback: ImageRequestBuilder.ImageListCallback
) {

    suspend fun execute() {
        val body = ImageRequestBuilder.createRequestBody(imageBean)
        // execute returns once subscribed, not when results arrive.
        withContext(Dispatchers.Main) {
            ApiClient.getApi().fetchRecommendList(body)
                .compose(ResponseTransformer.transformer())
                .subscribe(a_2(callback, 15), PaintLifecycleConsumer.silentErrorHandler)
        }
    }
}
