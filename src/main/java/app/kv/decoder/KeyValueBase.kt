package app.kv.decoder

import com.tencent.mmkv.MMKV

/**
 * The key-value base of the app's stores (AppConfig, KvStore): each subclass names its MMKV instance.
 * AbstractMmkvDecoder.kt holds this class merged with decompiled library internals (a load-more view
 * and a serialization decoder) and stays out of the build; this file builds its key-value part.
 */
abstract class AbstractMmkvDecoder {
    abstract fun getStorage(): MMKV

    open fun containsKey(key: String): Boolean {
        return getStorage().containsKey(key)
    }

    open fun getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean {
        return getStorage().decodeBool(key, defaultValue)
    }

    open fun getIntOrDefault(key: String, defaultValue: Int): Int {
        return getStorage().decodeInt(key, defaultValue)
    }

    open fun getLongOrDefault(key: String, defaultValue: Long): Long {
        return getStorage().decodeLong(key, defaultValue)
    }

    open fun getStringOrDefault(key: String, defaultValue: String): String {
        // The non-null assertion throws if the storage call returns null, even though a non-null
        // default is passed in.
        return getStorage().decodeString(key, defaultValue)!!
    }

    open fun getString(key: String): String {
        // A missing key and a stored empty string both return "", so use containsKey to tell them
        // apart.
        return getStringOrDefault(key, "")
    }


    open fun putBoolean(key: String, value: Boolean) {
        getStorage().encode(key, value)
    }

    open fun putInt(key: String, value: Int) {
        getStorage().encode(key, value)
    }

    open fun putLong(key: String, value: Long) {
        getStorage().encode(key, value)
    }

    open fun putString(key: String, value: String?) {
        getStorage().encode(key, value)
    }


    open fun remove(key: String) {
        getStorage().removeValueForKey(key)
    }

}
