/*
 * A delegate that throws IllegalStateException naming the property if it is read before any value
 * is set. Each later set replaces the value, and the T : Any bound keeps nulls out.
 */
package app.delegate

import reflect.ReflectProperty

class NotNullProperty<T : Any> : ReadWriteProperty<Any?, T> {
    var value: T? = null

    override fun getValue(thisRef: Any?, property: ReflectProperty<*>): T {
        val localValue = value
        checkNotNull(localValue) {
            "Property ${property.name} should be initialized before get."
        }
        return localValue
    }

    override fun setValue(thisRef: Any?, property: ReflectProperty<*>, value: T) {
        this.value = value
    }
}
