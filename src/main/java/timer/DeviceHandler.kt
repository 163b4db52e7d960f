package timer

/**
 * A channel's PTT restriction timer as the channel list holds it (MessageChannelUiState); the list
 * only carries it to the row that shows it.
 */
interface DeviceHandler
