package app.files

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * The app's folders and files: where it keeps them, and small file operations.
 */
object FileUtils {

    /**
     * A folder of the app's cache, made if missing: in the external cache when asked for and there is one, otherwise
     * in the internal cache.
     */
    @JvmStatic
    fun getDiskCacheDir(context: Context, name: String, external: Boolean): String {
        val root = (if (external) context.externalCacheDir else null) ?: context.cacheDir
        val dir = File(root, name)
        dir.mkdirs()
        return dir.absolutePath
    }

    /** The folder of the app's own storage. */
    @JvmStatic
    fun getDir(context: Context): String = context.filesDir.absolutePath

    /** A folder of the app's own storage, made if missing. */
    @JvmStatic
    fun getDir(context: Context, name: String): String {
        val dir = File(context.filesDir, name)
        dir.mkdirs()
        return dir.absolutePath
    }

    @JvmStatic
    fun getFileByPath(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    @JvmStatic
    fun exists(context: Context, path: String?): Boolean = getFileByPath(path)?.exists() == true

    @JvmStatic
    fun exists(context: Context, file: File?): Boolean = file?.exists() == true

    @JvmStatic
    fun isFileReadable(context: Context, file: File?): Boolean = file != null && file.isFile && file.canRead()

    /** Makes the folder and its parents; true when the folder exists afterwards. */
    @JvmStatic
    fun mkdirs(dir: File): Boolean = dir.isDirectory || dir.mkdirs()

    /** Makes the file (and its folder) if missing; true when the file exists afterwards. */
    @JvmStatic
    fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        if (file.exists()) return file.isFile
        val parent = file.parentFile
        if (parent != null && !mkdirs(parent)) return false
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            false
        }
    }

    /** Deletes the folder with everything in it; true when it is gone. */
    @JvmStatic
    fun deleteDirectory(dir: File?): Boolean {
        if (dir == null || !dir.exists()) return true
        dir.listFiles()?.forEach { child ->
            if (child.isDirectory) {
                if (!deleteDirectory(child)) return false
            } else if (!child.delete()) {
                return false
            }
        }
        return dir.delete()
    }

    /** The bytes of the file, or null when it cannot be read. */
    @JvmStatic
    fun readBytes(file: File?): ByteArray? {
        if (file == null || !file.isFile) return null
        return try {
            file.readBytes()
        } catch (e: IOException) {
            null
        }
    }
}
