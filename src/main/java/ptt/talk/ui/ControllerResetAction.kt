/*
 * Turns the controller's reset into a callback bound to that controller.
 */
package ptt.talk.ui

internal fun ControllerResetAction(controller: PttTalkController): () -> Unit = controller::reset
