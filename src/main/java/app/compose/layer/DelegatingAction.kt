/*
 * Calling it looks up the owner's current onAction function and invokes that function with the
 * stored handler.
 */
package app.compose.layer

class DelegatingAction(private val owner: ActionOwner, private val argument: DefaultDeviceHandler) : Function0<Unit> {
    override fun invoke() {
        owner.onAction().invoke(argument)
    }
}
