package f3

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds each entry of [headers] (device and app parameters built by ClientUtils) to every request
 * as a header of the same name.
 */
class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((name, value) in headers) {
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
