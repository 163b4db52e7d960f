package com.rennedex.works.core.commonui.network

/**
 * Whether the device has a network connection, as the screens show it.
 */
enum class UiNetworkState {
    STATE_CONNECTED,
    STATE_DISCONNECTED,
}
