/*
 * A flow body that fetches a full URL through DownloadManager3 and hands the body to savePackage,
 * which emits progress and Success. A failed or empty response is thrown to the flow as an
 * IOException.
 */
package color.by.number.coloring.pictures.download

import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.io.IOException

/** Downloads [url] with the plain downloader into [dir]/[fileName] and unpacks it into [unzipDir]. */
class DownloadFileCoroutine(
    private val manager: DownloadManager3,
    private val url: String,
    private val dir: File,
    private val fileName: String,
    private val unzipDir: String
) : suspend (FlowCollector<DownloadState>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<DownloadState>) {
        // use closes the response whether savePackage finishes or throws.
        manager.download(url).use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) throw IOException("download failed: HTTP ${response.code}")
            savePackage(collector, body, dir, fileName, unzipDir)
        }
    }
}
