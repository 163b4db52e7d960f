package player

/**
 * The voice message player, as its listeners see it.
 */
interface VoicePlayer {
    /** What the player tells about the voice message [messageNo] that it holds. */
    interface PlaybackListener {
        fun onReady(messageNo: Long?)

        fun onEnd(messageNo: Long?)

        fun onError(messageNo: Long?)

        fun onPause(messageNo: Long?)

        fun onBuffering(messageNo: Long?)

        /** Playing, [playTime] milliseconds in. */
        fun onPlay(messageNo: Long?, playTime: Long)
    }
}
