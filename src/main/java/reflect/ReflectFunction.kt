package reflect

/**
 * Represents a function, such as a global function, an extension function, a member function, a local function,
 * or an anonymous function.
 */
public interface ReflectFunction<out R> : ReflectCallable<R>, Function<R> {

    /**
     * `true` if this function represents an *external* function, `false` if it is a regular function.
     */
    public val isExternal : Boolean

    /**
     * `true` if this function represents an *infix* function, `false` if it is a regular function.
     */
    public val isInfix : Boolean

    /**
     * `true` if this function represents an *inline* function, `false` if it is a regular function.
     */
    public val isInline : Boolean

    /**
     * `true` if this callable represents an *operator* function, `false` if it is a regular function.
     */
    public val isOperator : Boolean

    /**
     * `true` if this function represents a *suspend* function, `false` if it is a regular function.
     */
    override val isSuspend : Boolean

}
