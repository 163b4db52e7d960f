/*
 * Turns the controller's start into a callback bound to that controller.
 */
package ptt.talk.ui

internal fun ControllerStartAction(controller: PttTalkController): () -> Unit = controller::start
