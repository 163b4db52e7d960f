/*
 * Does nothing when invoked; WrappedContentComposable passes it as the first argument to N0.c_2.a.
 */
package app.login2

object EmptyUnitSupplier : () -> Unit {
    override fun invoke() {}
}
