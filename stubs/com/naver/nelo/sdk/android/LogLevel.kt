// Stand-in for the log-collector SDK's LogLevel (the SDK is not served by any registry): the levels
// the app's copies of the SDK classes use, each with its android.util.Log priority.
package com.naver.nelo.sdk.android

enum class LogLevel(val priority: Int) {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
    FATAL(8);

    fun a(): Int = priority
}
