/*
 * Keeps two reusable lambdas built by V.a_2 from the spacer and wrapped-content objects.
 */
package app.login2

internal object ComposableSingletons {
    var lambda1: (N.m_2, Int) -> Unit =
        V.a_2(-1777058884, SpacerBlockComposable, false)

    var lambda2: (N.m_2, Int) -> Unit =
        V.a_2(-1765972813, WrappedContentComposable, false)
}
