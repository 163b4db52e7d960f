/*
 * Callable that does nothing, for places that need a no-argument Unit action.
 */
package app.login2

object EmptyUnitAction: () -> Unit {
    override fun invoke() { }
}
