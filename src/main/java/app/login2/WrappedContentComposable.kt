/*
 * Uses the same guard as SpacerBlockComposable; otherwise it calls N0.c_2.a with EmptyUnitSupplier
 * and ComposableSingletons.lambda1.
 */
package app.login2

object WrappedContentComposable : (N.m_2, Int) -> Unit {
    override fun invoke(composer: N.m_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.x()
        } else {
            N0.c_2.a(EmptyUnitSupplier, null, ComposableSingletons.lambda1, composer, 390, 2)
        }
    }
}
