/*
 * Deletes an uploaded zip and the regular files left in a data directory, logging the outcome.
 * Both steps sit in one try, so any Throwable becomes a failed Result. That Result only decides
 * which final log line is written; nothing is rethrown to the caller.
 */
package app.dialog

import app.files.FileUtils
import com.blankj.utilcode.util.LogUtils
import java.io.File

/**
 * Coroutine-based zip file cleanup.
 */
class ZipCleanupCoroutine(
    private val filePath: String,
    private val dirPath: String?,
) {
    suspend fun execute() {
        val fileDeletionResult = try {
            val file = File(filePath)

            // delete returns false for a missing file, so an already removed zip just skips this
            // log.
            if (file.delete()) {
                LogUtils.log(LogUtils.V, "Login", "删除zip文件成功")
            }

            var deletedAllFiles = true

            // deletedAllFiles only controls the success log below: it ends false for a null or
            // blank dirPath, a path FileUtils cannot resolve, or a path that is not a directory.
            if (!dirPath.isNullOrBlank()) {
                val dir: File? = FileUtils.getFileByPath(dirPath)

                if (dir != null) {
                    // A missing directory counts as already cleaned
                    if (dir.exists()) {
                        if (dir.isDirectory) {
                            val files = dir.listFiles()

                            if (!files.isNullOrEmpty()) {
                                // Only regular files are removed; subdirectories and their
                                // contents stay, and the first file that fails to delete stops the
                                // loop.
                                for (innerFile in files) {
                                    if (innerFile.isFile) {
                                        val deleted = if (innerFile.isFile) innerFile.delete() else !innerFile.isDirectory || FileUtils.deleteDirectory(innerFile)
                                        if (!deleted) {
                                            deletedAllFiles = false
                                            break
                                        }
                                    }
                                }
                            }
                        } else {
                            deletedAllFiles = false
                        }
                    }
                } else {
                    deletedAllFiles = false
                }
            } else {
                deletedAllFiles = false
            }

            if (deletedAllFiles) {
                LogUtils.log(LogUtils.V, "Login", "删除上传的数据文件成功")
            }

            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }

        fileDeletionResult.onSuccess {
            LogUtils.log(LogUtils.V, "Login", "一切删除顺利")
        }

        fileDeletionResult.onFailure {
            LogUtils.log(LogUtils.V, "Login", "删除文件出错")
        }
    }
}
