package color.by.number.coloring.pictures.download

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Plain downloader: one HTTP client for file downloads by full URL. */
class DownloadManager3 private constructor() {

    private val client = OkHttpClient()

    fun download(url: String): Response = client.newCall(Request.Builder().url(url).build()).execute()

    companion object {
        private val manager by lazy { DownloadManager3() }

        @JvmStatic
        fun getInstance(): DownloadManager3 = manager
    }
}
