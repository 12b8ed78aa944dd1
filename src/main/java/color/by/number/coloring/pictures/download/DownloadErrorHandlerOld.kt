package color.by.number.coloring.pictures.download

import kotlinx.coroutines.flow.FlowCollector

/** Reports a failed download of the plain downloader. */
class DownloadErrorHandlerOld : suspend (FlowCollector<DownloadState>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<DownloadState>, throwable: Throwable) {
        collector.emit(DownloadState.Error(throwable))
    }
}
