/*
 * Wraps the default MMKV storage in one lazily created instance. The typed getters delegate to
 * AbstractMmkvDecoder's OrDefault reads. @JvmOverloads gives Java callers forms without a default
 * (false, 0, 0L); getString always needs one.
 */
package app.core

import app.kv.decoder.AbstractMmkvDecoder
import com.tencent.mmkv.MMKV

/**
 * The app's key-value store (diamonds, hints, flags, account fields), kept in the default MMKV storage.
 */
class KvStore private constructor() : AbstractMmkvDecoder() {

    companion object {

        /**
         * The synchronized lazy builds the instance once, even when several threads ask for it
         * first at the same time.
         */
        private val store by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KvStore() }

        @JvmStatic
        fun getInstance(): KvStore = store
    }

    override fun getStorage(): MMKV {
        // MMKV has to be initialized before the first read or write reaches this call.
        return MMKV.defaultMMKV()
    }

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = getBooleanOrDefault(key, defaultValue)

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = getIntOrDefault(key, defaultValue)

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = getLongOrDefault(key, defaultValue)

    fun getString(key: String, defaultValue: String): String = getStringOrDefault(key, defaultValue)

    fun saveBoolean(key: String, value: Boolean) = putBoolean(key, value)
}
