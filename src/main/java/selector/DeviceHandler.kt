package selector

/**
 * How the contact selector ends once its selection was handed on: confirmed, or refused with the
 * server's error code.
 */
interface DeviceHandler {
    fun onSelectionConfirmed()

    fun onJoinFailed(errorCode: Int)
}
