/*
 * Maps a list of ae.b_2 values to one ae.b_2 or null. Variant a_3 always returns null and variant
 * b_2 always throws NullPointerException.
 */
package ge

abstract class a_2 {
    abstract fun a(typeArgumentsSerializers: List<ae.b_2<*>>): ae.b_2<*>?

    class a_3 : a_2() {
        override fun a(typeArgumentsSerializers: List<ae.b_2<*>>): ae.b_2<*>? = null

        // Holds no serializer, so any two instances are equal
        override fun equals(other: Any?): Boolean = other is a_3

        // The hash is based on the class, so it agrees with equals for every instance.
        override fun hashCode(): Int {
            return a_3::class.hashCode()
        }
    }

    class b_2 : a_2() {
        override fun a(typeArgumentsSerializers: List<ae.b_2<*>>): ae.b_2<*> {
            throw NullPointerException()
        }
    }
}
