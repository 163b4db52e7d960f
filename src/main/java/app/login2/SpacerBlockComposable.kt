/*
 * If changed masked with 0xb equals 2 and composer.t() holds, only composer.x() runs; otherwise
 * Ca.b_2.a gets Modifier passed through f_2.i with 48.
 */
package app.login2

object SpacerBlockComposable : (N.m_2, Int) -> Unit {
    override fun invoke(composer: N.m_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.x()
        } else {
            Ca.b_2.a(androidx.compose.foundation.layout.f_2.i(androidx.compose.ui.Modifier, 48), composer, 6, 0)
        }
    }
}
