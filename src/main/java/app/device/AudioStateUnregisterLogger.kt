/*
 * When invoked, returns a log message including the exception from unregistering the audio-state
 * receiver.
 */
package app.device

class AudioStateUnregisterLogger(private val exception: IllegalArgumentException) : () -> Any {
    override fun invoke(): Any = "unregisterBTAudioStateReceiver $exception"
}
