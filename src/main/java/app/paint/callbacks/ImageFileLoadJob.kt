/*
 * Loads a finished image file fully into memory, decrypts the bytes and stores the result in
 * ImageDataStore for the given ImageBean. As a coroutine block, invoke calls the blocking run
 * directly on the calling coroutine's thread.
 */
package app.paint.callbacks

import app.core.StartupApplication
import app.core.getInstance
import app.store.ImageDataStore
import app.files.FileUtils
import color.by.number.coloring.pictures.bean.ImageBean
import crypto.ImageCrypto
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope

class ImageFileLoadJob(
    private val imageBean: ImageBean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()


    fun run() {
        var readAllBytes: ByteArray? = null
        val applicationContext = StartupApplication.getInstance()
        val finishedPath = File(imageBean.finishedPath)
        val exists: Boolean = FileUtils.exists(applicationContext, finishedPath)
        if (exists) {
            try {
                // A 512 KiB buffered stream is closed by use even when a read throws.
                BufferedInputStream(FileInputStream(finishedPath), 512 * 1024).use { inputStream ->
                    val buffer = ByteArrayOutputStream()
                    val data = ByteArray(512 * 1024)
                    var len: Int
                    // Each pass appends only the len bytes actually read, stopping when read
                    // returns -1 at end of file.
                    while ((inputStream.read(data, 0, data.size).also { len = it }) != -1) {
                        buffer.write(data, 0, len)
                    }
                    readAllBytes = buffer.toByteArray()
                }
            } catch (ignore: IOException) {
                ignore.printStackTrace()
            }
        }
        // A missing file or a failed read skips decrypting and saving, so no error reaches the
        // caller.
        readAllBytes?.let {
            val collectByteBitmapData = ImageCrypto.decrypt(it)
            ImageDataStore.save(imageBean, collectByteBitmapData)
        }
    }
}
