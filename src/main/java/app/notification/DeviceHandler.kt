package app.notification

/**
 * Runs one remote command that came with a push, with the push's extras.
 */
interface DeviceHandler {
    fun execute(extras: Map<String, String>, enable: Boolean)
}
