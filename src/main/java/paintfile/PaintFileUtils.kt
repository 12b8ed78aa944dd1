package paintfile

import android.content.Context
import crypto.ImageCrypto
import java.io.File

/**
 * Picture files as the tiles read them: a relative name is taken from the app's files folder, and
 * the bytes come back with the packages' encoding undone.
 */
object PaintFileUtils {
    @JvmStatic
    fun getNormalFile(context: Context, fileName: String): File {
        val file = File(fileName)
        return if (file.isAbsolute) file else File(context.filesDir, fileName)
    }

    /** The plain bytes of the file, or null when it cannot be read. */
    @JvmStatic
    fun readBytes(file: File): ByteArray? {
        if (!file.isFile) return null
        return try {
            ImageCrypto.decrypt(file.readBytes())
        } catch (e: Exception) {
            null
        }
    }
}
