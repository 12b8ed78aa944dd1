package reflect

/**
 * Represents a function returning [Unit].
 * Used as the base of [ReflectMutableProperty.Setter].
 */
public interface ReflectUnitFunction<V>: ReflectFunction<Unit>
