package network

import app.core.RetrofitClient

object ApiClient : RetrofitClient() {

    var apiInstance: ColorApi? = null

    fun getApi(): ColorApi {
        // Built on the first call and reused afterwards.
        if (apiInstance == null) {
            apiInstance = getBuilder().baseUrl("https://api.coloring.example")
            .build()
            .create(ColorApi::class.java)
        }
        return apiInstance!!
    }
}
