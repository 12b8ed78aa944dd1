/*
 * Builds a JSON request body for an image that holds the image id and, under "exception", the keys
 * of UserImageHelper's finishInfos. The map is read and serialized while the helper's shared mutex
 * is held, so callers must run this from a coroutine. The object also exposes an IO-dispatcher
 * coroutine scope and an in-memory map from strings to image lists.
 */
package app.paint.callbacks

import color.by.number.coloring.pictures.bean.ImageBean
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import userimage.UserImageHelper
import kotlinx.coroutines.Dispatchers

object ImageRequestBuilder {
     val scope = CoroutineScope(Dispatchers.IO)

    val imageCache = HashMap<String, List<ImageBean>>()

    interface ImageListCallback {
        fun onImagesLoaded(imageBeans: List<ImageBean>)
    }

     suspend fun createRequestBody(imageBean: ImageBean): RequestBody {
        val mutex = UserImageHelper.instance.mutex
        mutex.lock()
        try {
            val finishInfos = UserImageHelper.instance.finishInfos
            val jsonObject = LinkedHashMap<String, Any>()
            jsonObject["imageId"] = imageBean.id
            val exception: Set<String> = finishInfos.keys
            jsonObject["exception"] = exception
            val json = Gson().toJson(jsonObject)
            return json.toRequestBody("application/json;charset=UTF-8".toMediaType())
        } finally {
            // This runs on every exit, including a Gson failure, so the mutex is released after
            // each call.
            mutex.unlock(null)
        }
    }
}
