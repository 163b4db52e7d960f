package com.belmevik.one.logger

/**
 * Levels of the app's logging façade, lowest first: a logger writes a record when its level is at
 * or above LogManager.logLevel.
 */
enum class LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL
}
