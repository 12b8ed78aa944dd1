package reflect

/**
 * Represents a class and provides introspection capabilities.
 *
 */
public interface ReflectClass<T : Any> : ReflectDeclarationContainer, ReflectAnnotated, ReflectClassifier {
    /**
     * The simple name of the class as it was declared in the source code, or `null` if the class has no name,
     * e.g. if it is a local or an anonymous class.
     */
    public val simpleName: String?

    /**
     * The fully qualified name of the class, or `null` if the class has no qualified name,
     * e.g. if it is a local or an anonymous class.
     */
    public val qualifiedName: String?

    /**
     * Checks whether an object is an instance of this class.
     */
    public fun isInstance(value: Any?): Boolean
}
