package app.ui2

/**
 * Returns a new empty map on every call, for use with lazy.
 */
object HashMapFactory : Function0<HashMap<Any, Any>> {
    override fun invoke(): HashMap<Any, Any> {
        return HashMap()
    }
}
