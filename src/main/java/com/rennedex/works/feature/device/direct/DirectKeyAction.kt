package com.rennedex.works.feature.device.direct

/** What the hardware PTT key did. */
enum class DirectKeyAction {
    PRESS,
    RELEASE,
}
