package reflect

/**
 * Represents a property.
 *
 * @param V the type of the property. A property value is an instance of this type. This is NOT the receiver type.
 *
 */
public interface ReflectProperty<out V> : ReflectCallable<V> {
    /**
     * `true` if this object represents a `const val` property. Such properties are compile-time constants and are stored
     * in the field of the containing class, or in the field of a nested `object`, or in the field of the file part
     * (facade) class, depending on the container.
     */
    public val isConst: Boolean

    /**
     * `true` if this property is `lateinit`.
     */
    public val isLateinit: Boolean

    /**
     * Represents property accessors, such as a getter or a setter. Accessors are callable through the [call] method,
     * and conform to the [ReflectFunction] interface.
     */
    public interface Accessor<out V> : ReflectFunction<V>

}
