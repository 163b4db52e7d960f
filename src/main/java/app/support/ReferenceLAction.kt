/*
 * Function object delegating each invocation to runReferencedAction on the given ActionTarget.
 */
package app.support

internal class ReferenceLAction(private val receiver: ActionTarget) : Function0<Unit> {
    override fun invoke() {
        receiver.runReferencedAction()
    }
}
