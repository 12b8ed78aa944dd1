package comparators

/** Singleton comparator for reversed [Comparable] order. */
object ReverseOrder : Comparator<Comparable<Any?>> {
    /**
     * Arguments are swapped for descending order; reversed() returns NaturalOrder.
     */
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
