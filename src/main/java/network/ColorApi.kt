/*
 * Declares the Retrofit endpoints used by the app, resolved against the base URL that ApiClient
 * sets when it builds its instance. Every method except downloadFile returns an RxJava Observable
 * wrapping the parsed body, and the request goes out only when something subscribes. Most of them
 * wrap it in HttpResult; uploadToken wraps it in HttpBaseResult. List endpoints page with limit
 * and skip query parameters, and @Path arguments fill the braces in the path. downloadFile is the
 * one Call-based method, so the caller runs it and keeps it, as ApiClient.downloadCall does.
 */
package network

import color.by.number.coloring.pictures.bean.ActivityResponse
import color.by.number.coloring.pictures.bean.BannerResponse
import color.by.number.coloring.pictures.bean.CategoryResponse
import color.by.number.coloring.pictures.bean.CollectionData
import color.by.number.coloring.pictures.bean.CollectionPuzzle
import color.by.number.coloring.pictures.bean.CollectionPuzzleListBean
import color.by.number.coloring.pictures.bean.DailyBean
import color.by.number.coloring.pictures.bean.EventsResponse
import color.by.number.coloring.pictures.bean.ExploreListBean
import color.by.number.coloring.pictures.bean.GalleryBean
import color.by.number.coloring.pictures.bean.HttpResult
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.bean.ImageResponse
import color.by.number.coloring.pictures.bean.JigsawData
import color.by.number.coloring.pictures.bean.LevelBean
import color.by.number.coloring.pictures.bean.LevelData
import com.fenlazo.firebase.bean.HttpBaseResult
import okhttp3.RequestBody
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Each path starts with a slash, so it replaces any path in the base URL and keeps only its
 * scheme, host and port.
 */
interface ColorApi {

    @GET("/api/v1/library/carousel")
    fun getBannerList(): Observable<HttpResult<BannerResponse>>

    @GET("/api/v2/discovery")
    fun getExploreIndex(): Observable<HttpResult<ExploreListBean>>

    /**
     * The default applies to Kotlin callers only; e.g. getDailyList(skip = 31) sends
     * limit=31&skip=31, the second page of 31. Java callers must pass both values.
     */
    @GET("/api/v1/discovery/daily")
    fun getDailyList(
        @Query("limit") limit: Int = 31,
        @Query("skip") skip: Int
    ): Observable<HttpResult<DailyBean>>

    /**
     * getJigsaw(id, skip = 20) sends rowId=id, limit=10 and skip=20, the third page of 10.
     */
    @GET("/api/v1/discovery/jigsaw")
    fun getJigsaw(
        @Query("rowId") rowId: String,
        @Query("limit") limit: Int = 10,
        @Query("skip") skip: Int
    ): Observable<HttpResult<JigsawData>>

    @GET("/api/v1/discovery/collection")
    fun getCollectionData(
        @Query("rowId") rowId: String,
        @Query("limit") limit: Int = 10,
        @Query("skip") skip: Int
    ): Observable<HttpResult<CollectionData>>

    /**
     * Retrofit URL-encodes levelId before placing it in the path, so a slash in it stays inside
     * one segment.
     */
    @GET("/api/v1/level/{levelId}")
    fun getLevel(
        @Path("levelId") levelId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): Observable<HttpResult<LevelBean>>

    @GET("/api/v1/jigsaw/{jigsawId}/image")
    fun fetchUnlockedImages(
        @Path("jigsawId") jigsawId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): Observable<HttpResult<ImageResponse>>

    @GET("/api/v2/discovery/level")
    fun getLevelList(
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): Observable<HttpResult<LevelData>>

    @GET("/api/v1/library/activity")
    fun getActivity(): Observable<HttpResult<ActivityResponse>>

    @GET("/api/v2/event")
    fun getEventList(): Observable<HttpResult<EventsResponse>>

    @GET("/api/v1/collection/{collectionId}/image")
    fun fetchCollectionImages(
        @Path("collectionId") collectionId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): Observable<HttpResult<ImageResponse>>

    /**
     * Unlike the other image lists, this one takes no limit or skip and returns the whole list in
     * one response.
     */
    @GET("/api/v1/collection-event/{collectionEventId}/image")
    fun getCollectionEventImages(
        @Path("collectionEventId") collectionEventId: String
    ): Observable<HttpResult<CollectionPuzzleListBean>>

    @GET("/api/v2/discovery/collection-event")
    fun getCollectionEvents(
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): Observable<HttpResult<CollectionPuzzle>>

    @GET("/api/v1/gallery/{galleryId}/image")
    fun getGalleryImages(
        @Path("galleryId") galleryId: String,
        @Query("limit") limit: Int,
        @Query("skip") skip: Int
    ): Observable<HttpResult<GalleryBean>>

    @GET("/api/v1/library/image/{imgId}")
    fun getImageDetail(@Path("imgId") imgId: String): Observable<HttpResult<ImageBean>>

    @GET("/api/v1/library/category")
    fun getCategoryList(): Observable<HttpResult<CategoryResponse>>

    /**
     * Retrofit leaves out any query parameter whose argument is null; e.g. passing only categoryId
     * sends just categoryId.
     */
    @GET("/api/v1/library/image")
    fun getLibraryImages(
        @Query("categoryId") categoryId: String?,
        @Query("limit") limit: Int?,
        @Query("skip") skip: Int?,
        @Query("label") label: String?
    ): Observable<HttpResult<ImageResponse>>

    /**
     * The caller builds the RequestBody and so chooses its content type and encoding.
     */
    @POST("/api/v1/library/recommend")
    fun fetchRecommendList(@Body body: RequestBody): Observable<HttpResult<ImageResponse>>

    @POST("/api/v1/feedback")
    fun postFeedback(@Body body: RequestBody): Observable<HttpResult<Any>>

    @POST("/api/v1/fcm/token")
    fun uploadToken(@Body body: RequestBody): Observable<HttpBaseResult<Any?>>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
