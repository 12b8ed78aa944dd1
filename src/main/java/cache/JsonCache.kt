package cache

import app.core.KvStore

/**
 * Last server answers of the feeds (explore index, event list, library), kept as JSON under a key
 * so a list can show before the network answers.
 */
object JsonCache {
    @JvmStatic
    @JvmOverloads
    fun getJson(key: String, defaultValue: String = ""): String {
        return KvStore.getInstance().getString(key, defaultValue)
    }

    @JvmStatic
    fun saveJson(key: String, json: String) {
        KvStore.getInstance().putString(key, json)
    }

    /** The library's image pages store their answers under this name (same as saveJson). */
    @JvmStatic
    fun setCache(key: String, json: String) = saveJson(key, json)
}
