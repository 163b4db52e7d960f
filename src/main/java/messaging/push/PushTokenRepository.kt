package messaging.push

/**
 * The push token of one push server: the one stored on the device, and a fresh one from the server.
 */
interface PushTokenRepository {
    fun getPushToken(): String

    suspend fun fetchPushToken(): String
}
