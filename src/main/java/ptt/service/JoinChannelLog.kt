/*
 * Lazily builds a join log line naming the channel, its id and key.
 */
package ptt.service

internal class JoinChannelLog(private val channelId: Long, private val channelName: String, private val key: String) : () -> String {
    override fun invoke(): String = "doJoinChannel $channelName $channelId $key"
}
