package comparators

/** Singleton comparator for natural [Comparable] order. */
object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    /**
     * Returns the shared ReverseOrder instead of wrapping this comparator.
     */
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}
