package com.rennedex.works.ptt.core.network.url

/**
 * The server environment a build talks to.
 */
enum class ServerType {
    ALPHA,
    STAGE,
    REAL,
}
