package app.support

import kotlin.jvm.internal.Lambda

/**
 * Arity 0 matches () -> Unit; each call runs runSecondaryAction on the held target.
 */
internal class InvokeHAction(val target: ActionTarget) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        target.runSecondaryAction()
    }
}
