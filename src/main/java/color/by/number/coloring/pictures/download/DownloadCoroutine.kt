package color.by.number.coloring.pictures.download

import app.core.KvStore
import app.paint.ZipUtils
import kotlinx.coroutines.flow.FlowCollector
import network.ApiClient
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

/**
 * Runs the client's stored download call (a copy of it when it already ran, so that a retry asks
 * again), writes the package to [dir]/[fileName] and unpacks it into [unzipDir].
 */
class DownloadCoroutine(
    private val client: ApiClient,
    private val dir: File,
    private val fileName: String,
    private val unzipDir: String
) : suspend (FlowCollector<DownloadState>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<DownloadState>) {
        val call = client.downloadCall ?: throw IOException("no download call")
        val response = (if (call.isExecuted) call.clone() else call).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) throw IOException("download failed: HTTP ${response.code()}")
        savePackage(collector, body, dir, fileName, unzipDir)
    }
}

/**
 * Copies [body] to [dir]/[fileName], reporting progress, then unpacks it into [unzipDir] and marks
 * the package (KvStore key: its name) as present.
 */
internal suspend fun savePackage(
    collector: FlowCollector<DownloadState>,
    body: ResponseBody,
    dir: File,
    fileName: String,
    unzipDir: String
) {
    dir.mkdirs()
    val file = File(dir, fileName)
    val total = body.contentLength()
    body.byteStream().use { input ->
        file.outputStream().use { output ->
            val buffer = ByteArray(8 * 1024)
            var done = 0L
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
                done += read
                if (total > 0) collector.emit(DownloadState.InProgress(done.toDouble() / total))
            }
        }
    }
    if (!ZipUtils.unzip(file.path, unzipDir, fileName, "")) throw IOException("unzip failed: $fileName")
    file.delete()
    KvStore.getInstance().putBoolean(fileName.removeSuffix(".zip"), true)
    collector.emit(DownloadState.Success)
}
