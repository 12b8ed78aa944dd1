/*
 * Delegate contract for reading a property from its owner and metadata.
 */
package app.delegate

import reflect.ReflectProperty

interface ReadOnlyProperty<in T, out V> {
    operator fun getValue(thisRef: T, property: ReflectProperty<*>): V
}
