package com.rennedex.works.feature.device

/** What DeviceServiceStarter asks of DeviceService, sent as value under EXTRA_DEVICE_COMMAND. */
enum class DeviceServiceCommand(val value: Int) {
    START_ALL(0),
    START_SCANNED_DEVICE(1),
    STOP_ALL(2),
    ;

    companion object {
        fun of(value: Int): DeviceServiceCommand? = entries.find { it.value == value }
    }
}
