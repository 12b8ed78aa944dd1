package app.core

import app.kv.decoder.AbstractMmkvDecoder
import com.tencent.mmkv.MMKV

class AppConfig private constructor(): AbstractMmkvDecoder() {

    companion object Accessor {

        @JvmField
        var sharedValue: String = ""

        /**
         * SYNCHRONIZED lazy builds exactly one AppConfig across threads.
         */
        private val appConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppConfig() }

        fun getInstance(): AppConfig = appConfig

        /** The one AppConfig, as StartupApplication reaches it. */
        val accessor: AppConfig
            get() = appConfig
    }

    /**
     * Root folder of the MMKV files. Held in memory: it is read and set before MMKV is initialised,
     * so each process initialises MMKV once.
     */
    var mmkvRoot: String = ""

    /**
     * Values are kept in the default MMKV storage.
     */
    override fun getStorage(): MMKV {
        return MMKV.defaultMMKV()
    }

}
