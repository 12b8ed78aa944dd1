package common

import color.by.number.coloring.pictures.ColorPaintApplication
import com.tencent.mmkv.MMKV
import java.io.File

/**
 * Paths the app keeps across starts.
 */
object AppStorage {
    /** Where the bundled pictures were copied; empty until the first start copied them. */
    var svgPath: String
        get() = MMKV.defaultMMKV().decodeString("svg_path", "") ?: ""
        set(value) {
            MMKV.defaultMMKV().encode("svg_path", value)
        }

    /** The folder that holds each picture's unpacked package, one sub-folder per picture name. */
    fun getImageDir(): String {
        val dir = File(ColorPaintApplication.instance.filesDir, "image")
        dir.mkdirs()
        return dir.absolutePath
    }
}
