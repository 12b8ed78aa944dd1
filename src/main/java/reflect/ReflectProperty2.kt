package reflect

/**
 * Represents a property with two receivers.
 *
 * @param D the type of the first (dispatch or extension) receiver of this property.
 * @param E the type of the second (extension) receiver of this property.
 * @param V the type of the property. A property value is an instance of this type. This is NOT the receiver type.
 *
 */
public interface ReflectProperty2<D, E, out V> : ReflectProperty<V>, (D, E) -> V {
    /**
     * Represents the getter of this property.
     */
    public val getter: Getter<D, E, V>

    /**
     * Represents a getter for a property. The value of this property can be accessed by calling the instance as if
     * it were a function, passing the dispatch and the extension receiver as arguments.
     */
    public interface Getter<D, E, out V> : ReflectProperty.Accessor<V>, (D, E) -> V
}
