package com.rennedex.works.ptt.core.network.data

/**
 * How serious an API failure that came with a successful HTTP response is.
 */
enum class FailType {
    INFO,
    WARN,
    ERROR,
}
