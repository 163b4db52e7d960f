package server

/**
 * One server's address in each environment; ServerUrlResolver picks the one in force.
 */
interface ServerUrls {
    fun alphaUrl(): String

    fun stageUrl(): String

    fun realUrl(): String
}
