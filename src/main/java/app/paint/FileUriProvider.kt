package app.paint

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Content uris of the app's files for other apps (a share's stream), through the app's FileProvider
 * (`<package>.fileprovider`, paths in res/xml/file_paths.xml).
 */
object FileUriProvider {

    /** The content uri of the file, or null when the file lies outside the provider's folders. */
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri? {
        return try {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    @JvmStatic
    fun getUriForPath(context: Context, path: String): Uri? = getUriForFile(context, File(path))

    /**
     * Writes the bitmap as a PNG to the app's share file (with the app's logo in a corner when watermark is set) and
     * gives the file's content uri, or null when it cannot be written.
     */
    @JvmStatic
    fun saveBitmapToUri(context: Context, bitmap: Bitmap, watermark: Boolean): Uri? {
        if (watermark) {
            BitmapUtils.drawWatermark(context, bitmap, bitmap.width / 8, bitmap.width / 8 + 8)
        }
        val file = File(File(context.cacheDir, "share"), "share.png")
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            getUriForFile(context, file)
        } catch (e: Exception) {
            null
        }
    }
}
