package ptt.channel

/**
 * What the PTT service tells the chat side (app.adapter.ChannelSyncAdapter, on the chat engine):
 * the user was put out of the PTT channel.
 */
interface ChannelInterface {
    fun onKickedOut()
}
