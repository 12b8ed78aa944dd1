/*
 * Retrofit endpoint that fetches A/B test info for a product as an RxJava Observable of TestInfo.
 */
package app.abtest

import com.fenlazo.abtest.bean.TestInfo
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AbTestApi {
    /**
     * product_id fills the URL path; the other four arguments become query parameters.
     */
    @GET("/api/v1/abtest/{product_id}")
    fun getTestInfo(
        @Path("product_id") productId: String,
        @Query("userId") userId: String,
        @Query("country") country: String,
        @Query("appVersion") appVersion: String,
        @Query("day") day: String
    ): Observable<TestInfo>
}
