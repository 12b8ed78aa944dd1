package color.by.number.coloring.pictures.download

/**
 * Where one download is written (saveDir/fileName) and what is told of it: its start, its error,
 * or success with the download's result.
 */
abstract class DownloadListener(@JvmField val saveDir: String, @JvmField val fileName: String = "download.zip") {
    abstract fun onStart()
    abstract fun onError(e: Throwable)
    abstract fun onSuccess(data: Any?)

    /** The key this download was made with (the constructor's first argument). */
    @JvmField
    val tag: String = saveDir

    /** Told the key after the copy and unpack have run, whatever their outcome; by default nobody listens. */
    @JvmField
    var callback: Callback = Callback { }

    fun interface Callback {
        fun onDownloadFinished(tag: String)
    }
}
