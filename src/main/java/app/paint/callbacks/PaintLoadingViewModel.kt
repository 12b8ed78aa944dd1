/*
 * Downloads an image's zip, unpacks it and reports status and progress through state flows.
 * downloadImg picks one of two download paths by an A/B check, collects the DownloadState values
 * they emit, updates the flows, and on success runs ImageFileLoadJob on the IO dispatcher. The
 * public vals below are aliases of the same two flows. startTime is taken when the view model is
 * created, and elapsedTime measures from it.
 */
package app.paint.callbacks

import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.abtest.AbTestChecker
import app.core.StartupApplication
import common.AppStorage
import com.blankj.utilcode.util.LogUtils
import app.paint.EventTracker
import color.by.number.coloring.pictures.bean.ImageBean
import color.by.number.coloring.pictures.download.DownloadCoroutine
import color.by.number.coloring.pictures.download.DownloadErrorHandler
import color.by.number.coloring.pictures.download.DownloadErrorHandlerOld
import color.by.number.coloring.pictures.download.DownloadFileCoroutine
import color.by.number.coloring.pictures.download.DownloadManager3
import color.by.number.coloring.pictures.download.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiClient
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class PaintLoadingViewModel : ViewModel() {

    /**
     * -1 until a result arrives, then 1 on success or 0 on error.
     */
    private val statusFlow = MutableStateFlow(-1)
    val statusReadOnly = statusFlow.asStateFlow()

    /**
     * Download progress, rounded to two decimals before it is stored.
     */
    private val progressFlow = MutableStateFlow(0f)
    val progressReadOnly = progressFlow

    private var startTime = 0L
    var excludeIds = arrayListOf(
        "329", "394", "409", "403", "361", "408", "411", "540", "532", "594", "625", "620", "621", "580", "590", "536", "546"
    )
    var priorityIds = arrayListOf(
        "46", "35","93", "122","149","177", "532","488","427",  "445", "451", "196", "141","69","365","1", "2", "9", "19", "3", "13", "6", "8", "10", "7"
    )
    fun setStatus(status: Int) {
        statusFlow.value = status
    }

    /**
     * loadState, statusReadOnly and downloadFinishedReadOnly all follow statusFlow.
     */
    val loadState = statusReadOnly
    /** True once the download has ended well (status 1); the download dialog closes then. */
    val downloadFinishedReadOnly = statusReadOnly.map { it == 1 }
    val loadingProgress = progressReadOnly

    fun updateLoadingState(status: Int) = setStatus(status)

    /**
     * Milliseconds since this view model was created, as a string.
     */
    fun loadDuration(): String = elapsedTime

    fun loadSource(): String = elapsedTime

    fun downloadImg(data: ImageBean) {
        viewModelScope.launch {
            val path = AppStorage.getImageDir()
            // The branch picks the download path; both write data.name + ".zip" into the pictures'
            // folder and unpack it there.
            val source = if (!AbTestChecker.useRetrofitDownload()) {
                // Older path: the download manager fetches into the image folder, and
                // DownloadErrorHandlerOld handles any exception in catch.
                flow(DownloadFileCoroutine(DownloadManager3.getInstance(), data.zip_path, File(path), data.name + ".zip", path))
                    .catch(DownloadErrorHandlerOld())
                    .flowOn(Dispatchers.IO)
            } else {
                val client = ApiClient
                val file = File(path)
                // a download call that is still running is cancelled before a new one is created
                if (client.downloadCall != null && !client.downloadCall!!.isCanceled) {
                    client.downloadCall!!.cancel()
                }
                // The new call is stored on the shared client before the flow starts.
                client.downloadCall = client.getApi().downloadFile(data.zip_path)
                flow(DownloadCoroutine(client, file, data.name + ".zip", path))
                    .retry(2)
                    .catch(DownloadErrorHandler(client))
                    .flowOn(Dispatchers.IO)
                    .cancellable()
            }
            // Collection runs in viewModelScope, so it is cancelled when the view model is
            // cleared.
            source.collect { state ->
                when (state) {
                    is DownloadState.InProgress -> {
                        // Rounded with HALF_DOWN to two places, so for example 0.125 becomes 0.12.
                        val value =
                            BigDecimal(state.progress).setScale(2, RoundingMode.HALF_DOWN)
                                .toFloat()
                        progressFlow.value = value
                    }
                    is DownloadState.Success -> {
                        EventTracker.instance?.logEvent("download_zip_success", null)
                        // Status 1 is published before ImageFileLoadJob runs, so observers of
                        // downloadFinishedReadOnly react before the files are loaded. collect
                        // stays suspended until that job returns.
                        statusFlow.value = 1 // 完成
                        LogUtils.log(LogUtils.V, "Loading", "download finished.")
                        withContext(Dispatchers.IO, ImageFileLoadJob(data))
                    }

                    is DownloadState.Error -> {
                        // The error event is logged only when the throwable has a message; status
                        // 0 is set either way.
                        state.throwable.message?.let {
                            EventTracker.instance?.logEvent("download_zip_error", Bundle().apply {
                                    putString("errorMessage", it)
                                })
                        }
                        statusFlow.value = 0
                        LogUtils.log(LogUtils.V, "Loading", "download error: ${state.throwable}.")
                    }
                }
            }
        }
    }

    val elapsedTime: String
        get() {
        // Recomputed on every read, from the boot-relative clock.
        val now = SystemClock.elapsedRealtime()
        return (now - startTime).toString()
    }

    init {
        startTime = SystemClock.elapsedRealtime()
    }
}
