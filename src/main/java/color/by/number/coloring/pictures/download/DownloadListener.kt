package color.by.number.coloring.pictures.download

/**
 * Where one download is written (saveDir/fileName) and what is told of it: its start, its error,
 * or success with the download's result.
 */
abstract class DownloadListener(@JvmField val saveDir: String, @JvmField val fileName: String = "download.zip") {
    abstract fun onStart()
    abstract fun onError(e: Throwable)
    abstract fun onSuccess(data: Any?)
}
