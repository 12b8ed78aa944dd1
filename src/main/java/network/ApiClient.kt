package network

import app.core.RetrofitClient
import okhttp3.ResponseBody
import retrofit2.Call

object ApiClient : RetrofitClient() {

    var apiInstance: ColorApi? = null

    /** The picture-package download in progress, cancelled before a new one starts. */
    var downloadCall: Call<ResponseBody>? = null

    fun getApi(): ColorApi {
        // Built on the first call and reused afterwards. The system property api.base.url
        // points the app at another server, e.g. the API replacement on this machine.
        if (apiInstance == null) {
            apiInstance = getBuilder().baseUrl(System.getProperty("api.base.url", "https://api.coloring.example"))
            .build()
            .create(ColorApi::class.java)
        }
        return apiInstance!!
    }
}
