/*
 * Turns the controller's stop into a callback bound to that controller.
 */
package ptt.talk.ui

internal fun ControllerStopAction(controller: PttTalkController): () -> Unit = controller::stop
