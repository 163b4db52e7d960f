/*
 * Pushes its one SessionState into the controller's chat room event stream.
 */
package chat

import session.SessionState

class ChatRoomEventEmitter(
    private val controller: MessageController,
    private val event: SessionState
) {
    suspend fun emit() {
        controller._chatRoomEvent.emit(event)
    }
}
