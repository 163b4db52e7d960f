package ptt.device

/**
 * What a PTT accessory reports: its talk button pressed and released (headset buttons, SPP
 * accessories, the hardware PTT key) and a media button's play/pause.
 */
interface DeviceActionListener {
    fun onPressed()

    fun onReleased()

    fun onMediaButtonPressed()
}
