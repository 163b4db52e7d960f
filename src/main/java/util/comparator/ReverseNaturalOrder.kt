/*
 * Orders values descending by swapping compareTo's operands; reversed returns NaturalOrder.
 */
package util.comparator

object ReverseNaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
