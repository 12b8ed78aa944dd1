package reflect

/**
 * Represents a property without any receiver.
 */
public interface ReflectProperty0<out V> : ReflectProperty<V>, () -> V {
    /**
     * Returns the current value. Because this extends () -> V, invoking the property directly does
     * the same.
     */
    public fun get(): V

    /**
     * A delegate instance if the property is a delegated property.
     */
    public val delegate: Any?

    /**
     * Represents the getter of this property.
     */
    public val getter: Getter<V>

    /**
     * Represents a getter for a property. The value of this property can be accessed by calling the instance as if
     * it were a function.
     */
    public interface Getter<out V> : ReflectProperty.Accessor<V>, () -> V
}
