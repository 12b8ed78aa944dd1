package app.core

import android.content.Context
import com.tencent.mmkv.MMKV
import loader.LibraryLoader

/**
 * Hands MMKV's request for its native library to LibraryLoader.
 */
class LibraryFragment(private val context: Context) : MMKV.LibLoader {
    override fun loadLibrary(libName: String) {
        LibraryLoader.load(context, libName)
    }
}
