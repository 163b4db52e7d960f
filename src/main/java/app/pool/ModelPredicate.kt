package app.pool

/**
 * A test on one model; SelectionManager keeps a list of these to decide whether an item is enabled.
 */
fun interface ModelPredicate<in T> {
    fun test(item: T): Boolean
}
