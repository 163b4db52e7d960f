package app.push

/**
 * Orders a push's loc-args entries by the number that follows "loc-args" in their keys, so that
 * "loc-args10" comes after "loc-args2"; keys without a number come first, in key order.
 */
class LocArgComparator : Comparator<Pair<String, String>> {
    override fun compare(a: Pair<String, String>, b: Pair<String, String>): Int =
        compareValuesBy(a, b, { index(it.first) }, { it.first })

    private fun index(key: String): Int? = key.removePrefix("loc-args").filter { it.isDigit() }.toIntOrNull()
}
