package server

import useragent.ServerEnvironment

/**
 * One server's address in each environment; ServerUrlResolver picks the one in force.
 */
interface ServerUrls {
    fun alphaUrl(): String

    fun stageUrl(): String

    fun realUrl(): String

    /** The address on this machine that stands in for all three while the setting is on. */
    fun localUrl(): String = ServerEnvironment.getLocalServerUrl()
}
