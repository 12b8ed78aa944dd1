package reflect

/**
 * Represents a property with one receiver.
 */
public interface ReflectProperty1<T, out V> : ReflectProperty<V>, (T) -> V {
     /**
     * Represents the getter of this property.
     */
    public val getter: Getter<T, V>

    /**
     * Represents a getter for a property. The value of this property can be accessed by calling the instance as if
     * it were a function, passing the receiver instance as an argument.
     */
    public interface Getter<T, out V> : ReflectProperty.Accessor<V>, (T) -> V
}
