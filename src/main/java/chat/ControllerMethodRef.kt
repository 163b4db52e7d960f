/*
 * Invoking it suspends on the controller's channel member sync.
 */
package chat

class ControllerMethodRef(private val controller: MessageController) {
    suspend operator fun invoke() {
        controller.syncChannelMembersSuspend()
    }
}
