package color.by.number.coloring.pictures.download

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import network.ApiClient
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Fetches the achievement icons: one package from the server (ICONS_URL, relative to the API's base
 * URL) is written to the listener's saveDir/fileName and unpacked beside that folder (its finished/
 * and unfinished/ folders land in the app's files folder, where the achievement pages read the
 * icons). The listener hears true once the icons are in place.
 */
class DownloadHelper {

    fun start(listener: DownloadListener) {
        listener.onStart()
        Observable.fromCallable { fetch(listener) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(it) }, { listener.onError(it) })
    }

    private fun fetch(listener: DownloadListener): Boolean {
        val response = ApiClient.getApi().downloadFile(ICONS_URL).execute()
        val body = response.body() ?: throw IOException("download failed: HTTP " + response.code())
        val dir = File(listener.saveDir)
        dir.mkdirs()
        val zip = File(dir, listener.fileName)
        body.byteStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
        val target = (dir.parentFile ?: dir).canonicalFile
        try {
            ZipInputStream(zip.inputStream()).use { stream ->
                var entry = stream.nextEntry
                while (entry != null) {
                    val out = File(target, entry.name).canonicalFile
                    // an entry may not leave the target folder
                    if (!out.path.startsWith(target.path + File.separator)) throw IOException("bad entry " + entry.name)
                    if (entry.isDirectory) {
                        out.mkdirs()
                    } else {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { stream.copyTo(it) }
                    }
                    entry = stream.nextEntry
                }
            }
        } finally {
            // the copy is done: the listener's callback hears the key, whether or not the unpack worked
            listener.callback.onDownloadFinished(listener.tag)
        }
        return true
    }

    companion object {
        const val ICONS_URL = "/files/achievement/icons.zip"

        @JvmStatic
        var instance: DownloadHelper? = null
    }
}
