package config

import java.util.concurrent.ConcurrentHashMap

/**
 * Feature switches of the remote configuration, by key. No remote configuration service is
 * connected here, so a key has a value only once one is put; get answers null otherwise.
 */
class FeatureConfigHolder {
    private val values = ConcurrentHashMap<String, Any>()

    fun get(key: String): Any? = values[key]

    fun put(key: String, value: Any) {
        values[key] = value
    }

    companion object {
        @JvmStatic
        val instance = FeatureConfigHolder()
    }
}
