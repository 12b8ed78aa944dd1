package crypto

import android.content.Context
import java.io.File

/**
 * Reads picture-package files and undoes their at-rest encoding.
 *
 * Encoding rule (the API replacement in stubs/server writes it the same way): an encoded file is
 * the 4 bytes "CBNP" followed by the original bytes, each XOR-ed with (0x5A + index) & 0xFF,
 * where index counts from 0 after the 4-byte mark. A file without the mark is plain and is
 * returned unchanged, so map.webp, config.json and paint.svg may be stored as they are.
 */
object ImageCrypto {

    private val MARK = byteArrayOf('C'.code.toByte(), 'B'.code.toByte(), 'N'.code.toByte(), 'P'.code.toByte())

    /**
     * The bytes of the file at [path] (relative paths are taken from the app's files folder), or
     * null when it is missing or cannot be read.
     */
    @JvmStatic
    fun readFile(context: Context, path: String?): ByteArray? {
        if (path.isNullOrEmpty()) return null
        val file = File(path).let { if (it.isAbsolute) it else File(context.filesDir, path) }
        return try {
            if (file.isFile) file.readBytes() else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The plain bytes of [data]: decoded when it carries the mark, as given otherwise; no data
     * gives an empty array.
     */
    @JvmStatic
    fun decrypt(data: ByteArray?): ByteArray {
        if (data == null) return ByteArray(0)
        if (data.size < MARK.size || !MARK.indices.all { data[it] == MARK[it] }) return data
        return ByteArray(data.size - MARK.size) { i ->
            (data[i + MARK.size].toInt() xor ((0x5A + i) and 0xFF)).toByte()
        }
    }
}
