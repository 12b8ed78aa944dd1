package color.by.number.coloring.pictures.download

import kotlinx.coroutines.flow.FlowCollector
import network.ApiClient

/** Reports the failed download and drops the client's stored call. */
class DownloadErrorHandler(private val client: ApiClient) : suspend (FlowCollector<DownloadState>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<DownloadState>, throwable: Throwable) {
        client.downloadCall = null
        collector.emit(DownloadState.Error(throwable))
    }
}
