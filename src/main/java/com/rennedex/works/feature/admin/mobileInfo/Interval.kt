package com.rennedex.works.feature.admin.mobileInfo

import java.util.concurrent.TimeUnit

/**
 * How long to wait between two sends of the same usage report.
 */
enum class Interval(val millis: Long) {
    SEND_MOBILE_INFO(TimeUnit.DAYS.toMillis(1)),
}
