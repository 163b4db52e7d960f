package com.naver.nelo.sdk.android.log

/**
 * Type of the log.
 */
enum class LogType(private val value: Int) {
    /**
     * getValue() exposes these integers: NORMAL yields 1, CRASH yields 2.
     */
    NORMAL(1),
    CRASH(2);

    fun getValue(): Int {
        return value
    }
}
