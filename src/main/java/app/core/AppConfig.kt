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
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppConfig() }

        fun getInstance(): AppConfig = instance
    }

    /**
     * Values are kept in the default MMKV storage.
     */
    override fun getStorage(): MMKV {
        return MMKV.defaultMMKV()
    }

}
