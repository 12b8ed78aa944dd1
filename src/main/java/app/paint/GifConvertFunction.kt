/*
 * Copies one file into the shared gallery as an RxJava mapping step whose input value is ignored.
 * It returns true only when the copy completed. A kind other than 0 throws before the try, so that
 * error reaches the stream. Any failure inside the copy is printed and turned into false instead.
 */
package app.paint

import android.app.Activity
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import color.by.number.coloring.pictures.R
import io.reactivex.rxjava3.functions.Function
import java.io.File

/**
 * A step of a save, run off the UI thread; the kind chooses it. Kind 0: the file (a finished picture's animation) is
 * copied into the gallery, under DCIM/<app name> (Pictures/<app name> before Android 10), with the given type;
 * gives whether it was copied.
 */
class GifConvertFunction(
    private val activity: Activity,
    private val mimeType: String,
    private val file: File,
    private val kind: Int
) : Function<Any, Boolean> {

    override fun apply(value: Any): Boolean {
        if (kind != 0) throw IllegalStateException("unknown kind $kind")
        val folder = activity.getString(R.string.app_name)
        // For a .gif source the name is colorMaster<current millis>.gif, so repeated saves get
        // distinct names.
        val fileName = "colorMaster" + System.currentTimeMillis() + "." + file.extension
        return try {
            // Above API 28 the file goes in through a MediaStore row with a relative path. Older
            // versions write straight into the public Pictures folder.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/$folder")
                val resolver = activity.contentResolver
                val uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values)
                    ?: return false
                // If no output stream opens, or the copy throws, the inserted row is deleted so no
                // empty gallery entry is left. The exception is rethrown so the outer catch turns
                // it into false.
                try {
                    resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
                        ?: run { resolver.delete(uri, null, null); return false }
                } catch (e: Exception) {
                    resolver.delete(uri, null, null)
                    throw e
                }
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder)
                dir.mkdirs()
                val target = File(dir, fileName)
                // Overwrite is on, so a file of the same name is replaced. The scan that follows
                // registers the copy with the media store.
                file.copyTo(target, true)
                MediaScannerConnection.scanFile(activity.applicationContext, arrayOf(target.absolutePath), arrayOf(mimeType), null)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
