package color.by.number.coloring.pictures.download

/** What a picture-package download reports: the share done (0 to 1), the end, or the error. */
sealed class DownloadState {
    class InProgress(val progress: Double) : DownloadState()

    object Success : DownloadState()

    class Error(val throwable: Throwable) : DownloadState()
}
