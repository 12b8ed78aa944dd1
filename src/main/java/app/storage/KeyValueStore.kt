/*
 * A synchronized in-memory map with one shared instance, read through getValue. A missing key or
 * null value gives null, and a stored value of the wrong type throws instead of being returned.
 */
package app.storage

class KeyValueStore {
    private val storage = HashMap<String, Any>()

    @Synchronized
    fun getValue(key: String, type: Class<*>): Any? {
        if (storage.containsKey(key)) {
            val value = storage[key]
            if (value != null) {
                // A boxed value matches either its primitive class or its own class. Example: a
                // stored Int 5 is returned for Int::class.javaPrimitiveType, but the same lookup
                // with Long's primitive class throws.
                if (value is Long && type == Long::class.javaPrimitiveType || value is Float && type == Float::class.javaPrimitiveType || value is Boolean && type == Boolean::class.javaPrimitiveType || value is Int && type == Int::class.javaPrimitiveType || value is String && type == String::class.java || type == value.javaClass) {
                    return value
                } else {
                    throw IllegalArgumentException("Default and storage type are not same")
                }
            }
        }
        return null
    }

    companion object {
        val instance = KeyValueStore()
    }
}
