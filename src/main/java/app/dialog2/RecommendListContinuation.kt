package app.dialog2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiClient
import network.ResponseTransformer
import okhttp3.RequestBody
import app.handlers.ResultConsumer

/**
 * Loads the recommend list: builds the request body, then sends the request
 * and subscribes to the result on the main thread.
 */
internal suspend fun RecommendDialog.loadRecommendList() {
    val requestBody: RequestBody = createRequestBody()
    // The body is built on the caller's dispatcher; withContext returns once subscribe does, and
    // the result arrives later.
    withContext(Dispatchers.Main) {
        ApiClient.getApi()
            .fetchRecommendList(requestBody)
            .compose(ResponseTransformer.transformer())
            .subscribe({ result ->
                showRecommendList(result)
            }, ResultConsumer.errorMessageHandler)
    }
}
