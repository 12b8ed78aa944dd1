package reflect

/**
 * Represents a property with a getter and a setter.
 *
 * @param V the type of the property. A property value is an instance of this type. This is NOT the receiver type.
 */
public interface ReflectMutableProperty<V> : ReflectProperty0<V>, ReflectProperty<V> {
    /**
     * Represents the setter of this property.
     */
    public val setter: Setter<V>

    /**
     * Sets the value of this property.
     */
    public fun set(value: V)

    /**
     * Represents a setter for a property. The value of this property can be modified by calling [set].
     *
     */
    public interface Setter<V> : ReflectUnitFunction<V>, (V) -> Unit
}
