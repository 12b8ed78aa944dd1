package network

import color.by.number.coloring.pictures.bean.HttpResult
import http.ExceptionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Unwraps the API's HttpResult: status code 0 with data gives the data; any other code, or no
 * data, fails with ExceptionHandler.ServerException (no status: code -1, no message: "network
 * error"). The request runs on the IO scheduler and its result arrives on the main thread.
 */
object ResponseTransformer {

    @JvmStatic
    fun <T : Any> transformer(): ObservableTransformer<HttpResult<T>, T> = ObservableTransformer { upstream ->
        upstream.map { result ->
            val status = result.status
            val data = result.data
            if (status != null && status.code == 0 && data != null) {
                data
            } else {
                val message = status?.message
                throw ExceptionHandler.ServerException(
                    status?.code ?: -1,
                    if (message.isNullOrEmpty()) "network error" else message
                )
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
