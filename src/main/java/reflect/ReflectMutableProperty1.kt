package reflect

/**
 * Represents a mutable property with one receiver.
 */
public interface ReflectMutableProperty1<T, V> : ReflectProperty1<T, V>, ReflectProperty<V>
