/*
 * Reads and writes whole files through java.io streams, reporting failure by return value rather
 * than by exception: each IOException is printed and turned into false or null. Text writes go
 * through a writer that replaces the file's contents. Byte writes are wrapped as an in-memory
 * stream and copied by the shared stream writer, which copies in 512 KiB chunks and can report
 * progress. Files are created through FileUtils before writing, and reads first check readability
 * through the app context.
 */
package app.core

import android.util.Log
import appcontext.AppContextHolder
import app.files.FileUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class FileIO {

    /**
     * Called with no arguments, once before copying and once after each chunk is written. It
     * signals activity, not an amount.
     */
    interface ProgressCallback {
        fun onProgress()
    }

    companion object FileOps {
        /**
         * 524288 bytes, or 512 KiB: the buffer size of the streams and of each read chunk.
         */
        private const val UTIL_SIZE = 524288

        /**
         * Returns false for null text without creating the file, and also when the file cannot be
         * created or written.
         */
        fun writeStringToFile(file: File?, text: String?): Boolean {
            var result = false
            if (text != null) {
                val exists = FileUtils.createOrExistsFile(file)
                if (!exists) {
                    Log.e("FileIOUtils", "create file <" + file + "> failed.")
                    return result
                }
                var bw: BufferedWriter? = null
                try {
                    // Opened without append, so existing contents are replaced; FileWriter encodes
                    // with the platform default charset.
                    bw = BufferedWriter(FileWriter(file, false))
                    bw.write(text)
                    result = true
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    if (bw != null) {
                        try {
                            bw.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            return result
        }

        fun readFileToString(file: File?, charset: Charset?): String? {
            if (file == null) return null
            var bytes: ByteArray? = null
            // An unreadable file returns null without opening a stream, the same as a null file.
            if (FileUtils.isFileReadable(AppContextHolder.getContext(), file)) {
                try {
                    val fis = BufferedInputStream(FileInputStream(file), UTIL_SIZE)
                    var os: ByteArrayOutputStream? = null
                    try {
                        os = ByteArrayOutputStream()
                        val b = ByteArray(UTIL_SIZE)
                        var len = 0
                        // len takes each read count; -1 marks the end of the stream.
                        while (fis.read(b, 0, UTIL_SIZE).also { len = it } != -1) {
                            os.write(b, 0, len)
                        }
                        bytes = os.toByteArray()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        try {
                            fis.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (os != null) {
                            try {
                                os.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            }
            // bytes stays null after a read error or a missing file, so those cases return null
            // too. An empty file gives an empty string.
            if (bytes == null) return null
            return if (charset == null) {
                String(bytes, Charsets.UTF_8)
            } else {
                try {
                    String(bytes, charset)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    ""
                }
            }
        }

        /**
         * The path must not be null. A null byte array returns false before the file is created.
         */
        fun writeBytesToFile(filePath: String?, bytes: ByteArray?): Boolean {
            val file = FileUtils.getFileByPath(filePath!!)
            return bytes != null && writeStreamToFile(
                file,
                ByteArrayInputStream(bytes),
                false,
                null
            )
        }

        /**
         * Takes ownership of the input stream: it is closed on every path, including when the file
         * cannot be created.
         */
        fun writeStreamToFile(
            file: File?,
            `is`: InputStream?,
            append: Boolean,
            callback: ProgressCallback?
        ): Boolean {
            if (`is` == null || !FileUtils.createOrExistsFile(file)) {
                Log.e("FileIOUtils", "create file <" + file + "> failed.")
                try {
                    `is`?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return false
            }
            var os: BufferedOutputStream? = null
            var ret = false
            try {
                // append chooses between adding to the end of the file and truncating it first.
                os = BufferedOutputStream(FileOutputStream(file, append), UTIL_SIZE)
                val b = ByteArray(UTIL_SIZE)
                var len = 0
                if (callback == null) {
                    while (`is`.read(b).also { len = it } != -1) {
                        os.write(b, 0, len)
                    }
                } else {
                    `is`.available()
                    // For a 1,200,000-byte in-memory stream the reads return 524288, 524288 and
                    // 151424 bytes, so the callback runs four times.
                    callback.onProgress()
                    while (`is`.read(b).also { len = it } != -1) {
                        os.write(b, 0, len)
                        callback.onProgress()
                    }
                }
                // Set only after the copy loop reaches the end of the stream.
                ret = true
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (os != null) {
                    try {
                        os.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }
            return ret
        }
    }
}
