package reflect

/**
 * Represents a type: a [ReflectClassifier] with possibly type arguments.
 */
public interface ReflectType : ReflectAnnotated {
    /**
     * A classifier from which this type is obtained.
     */
    public val classifier: ReflectClassifier?

    /**
     * Type arguments of this type, for example: `String` and `Int` for `Map<String, Int>`.
     * The list is empty for a not generic type.
     */
    public val arguments: List<ReflectTypeArgument>

    /**
     * `true` if this type is marked nullable, false otherwise.
     */
    public val isMarkedNullable: Boolean

}
