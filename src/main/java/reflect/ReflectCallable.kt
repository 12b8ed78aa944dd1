package reflect

/**
 * Represents a callable entity, such as a function or a property.
 *
 * @param R the return type of this callable.
 */
public interface ReflectCallable<out R> : ReflectAnnotated {
    /**
     * The name of this callable (the short name used in the source code to define it).
     */
    public val name: String

    /**
     * The list of parameters of this callable.
     */
    public val parameters: List<Any>

    /**
     * The return type of this callable.
     */
    public val returnType: ReflectType

    /**
     * The list of type parameters of this callable.
     */
    public val typeParameters: List<Any>

    /**
     * The visibility of this callable, or `null` if it is not defined.
     */
    public val visibility: ReflectVisibility?

    /**
     * `true` if this callable is a suspend function, `false` otherwise.
     */
    public val isSuspend: Boolean

    /**
     * Invokes this callable with positional arguments in parameter order.
     */
    public fun call(vararg args: Any?): R
    /**
     * Keys are typed Any, so a wrong key is not caught at compile time.
     */
    public fun callBy(args: Map<Any, Any?>): R

    /**
     * `true` if this callable is abstract. Per the docs below, isAbstract, isFinal and isOpen
     * never hold together.
     */
    public val isAbstract : Boolean

    /**
     * `true` if this callable is final, `false` it is open or abstract.
     */
    public val isFinal : Boolean

    /**
     * `true` if this callable is open, `false` it is final or abstract.
     */
    public val isOpen : Boolean
}
