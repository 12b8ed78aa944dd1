package app.paint

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Zip archives.
 */
object ZipUtils {

    /**
     * Packs the files of srcDir (and its folders, by relative path) into zipPath. The archive itself
     * may lie in srcDir: it is left out.
     */
    @JvmStatic
    fun zip(srcDir: String, zipPath: String) {
        val root = File(srcDir)
        val target = File(zipPath)
        ZipOutputStream(FileOutputStream(target)).use { out ->
            root.walkTopDown().filter { it.isFile && it.absoluteFile != target.absoluteFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.relativeTo(root).invariantSeparatorsPath))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }

    /**
     * Unpacks the archive zipPath into destDir, keeping the entries' folders. Packages carry no
     * password, so an empty one is expected. Returns false when the archive cannot be read or an
     * entry would land outside destDir.
     */
    @JvmStatic
    fun unzip(zipPath: String, destDir: String, fileName: String, password: String): Boolean {
        val root = File(destDir).canonicalFile
        return try {
            ZipInputStream(FileInputStream(zipPath)).use { input ->
                while (true) {
                    val entry = input.nextEntry ?: break
                    val file = File(root, entry.name).canonicalFile
                    if (!file.path.startsWith(root.path + File.separator)) return false
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        FileOutputStream(file).use { input.copyTo(it) }
                    }
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }
}
