package reflect

/**
 * Visibility of a declaration.
 */
public enum class ReflectVisibility {
    /**
     * Declaration order fixes ordinal, so reordering changes ordinal and compareTo results.
     */
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
