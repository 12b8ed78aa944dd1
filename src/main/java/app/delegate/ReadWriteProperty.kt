/*
 * Extends the read contract with a setter for mutable delegated properties.
 */
package app.delegate

import reflect.ReflectProperty

interface ReadWriteProperty<in T, V> : ReadOnlyProperty<T, V> {
    operator fun setValue(thisRef: T, property: ReflectProperty<*>, value: V)
}
