/*
 * Lazily builds the log text naming a channel id already joined.
 */
package ptt.service

internal class AlreadyInChannelLog(private val channelId: Long) : () -> String {
    override fun invoke(): String = "doJoinChannel isAlreadyChannel $channelId"
}
