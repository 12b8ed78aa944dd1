/*
 * A delegate that lets subclasses veto a write in beforeChange and react to it in afterChange. A
 * vetoed write keeps the old value, and afterChange receives both the old and the new value after
 * the new one is stored.
 */
package app.delegate

import reflect.ReflectProperty

abstract class ObservableProperty<V>(initialValue: V) :
    ReadWriteProperty<Any?, V> {
    private var value = initialValue

    override fun setValue(thisRef: Any?, property: ReflectProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) return
        this.value = value
        afterChange(property, oldValue, value)
    }

    open fun beforeChange(
        property: ReflectProperty<*>,
        oldValue: V,
        newValue: V
    ): Boolean = true

    open fun afterChange(
        property: ReflectProperty<*>,
        oldValue: V,
        newValue: V
    ) = Unit

    override fun getValue(thisRef: Any?, property: ReflectProperty<*>): V = value
}
