/*
 * An empty callback to pass where an action is required but nothing should happen.
 */
package app.commonui

val NoOpActionThree: () -> Unit = {}
