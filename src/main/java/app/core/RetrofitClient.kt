/*
 * Supplies a Retrofit builder set up with Gson conversion and RxJava3 call adapters and bound to
 * the process-wide OkHttp client kept in ClientUtils. Construction creates that client only when
 * ClientUtils has none yet, so later instances reuse it, and getBuilder attaches it to the base
 * builder on first use.
 */
package app.core

import app.core2.ClientUtils
import com.blankj.utilcode.util.LogUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class RetrofitClient {
    private var client: OkHttpClient
    private val baseBuilder: Lazy<Retrofit.Builder> = lazy {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
    }

    init {
        LogUtils.log(LogUtils.V, ":::::::", "getClient #client == null:::::${ClientUtils.httpClient == null}")
        if (ClientUtils.httpClient == null) {
            LogUtils.log(LogUtils.V, ":::::::", "client 为空，需要创建")
            // 客户端为空时创建
            ClientUtils.httpClient = ClientUtils.createHttpClient()
        }
        client = ClientUtils.httpClient!!
    }

    private val builder: Lazy<Retrofit.Builder> = lazy {
        val builder = baseBuilder.value.client(client)
        return@lazy builder
    }

    /**
     * Returns the same mutable builder on every call of this instance, so a setting one caller
     * adds, such as a base URL, stays for later callers.
     */
    fun getBuilder(): Retrofit.Builder {
        return builder.value
    }
}
