package audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import player.VoicePlayer

/**
 * Plays one voice message at a time from the chat's file server with Android's MediaPlayer, with
 * the request headers that [applyHeaders] set. The listener hears buffering, ready, the playing
 * position every [TICK_MILLIS], pause, end and error, each with the message's number.
 */
class AudioHelper(private val context: Context) : VoicePlayer {
    private val handler = Handler(Looper.getMainLooper())
    private var headers: Map<String, String> = emptyMap()
    private var player: MediaPlayer? = null
    private var currentUrl: String? = null
    private var messageNo: Long? = null
    private var listener: VoicePlayer.PlaybackListener? = null
    private var prepared = false
    private var startWhenPrepared = false

    private val ticker = object : Runnable {
        override fun run() {
            val playing = player?.takeIf { it.isPlaying } ?: return
            listener?.onPlay(messageNo, playing.currentPosition.toLong())
            handler.postDelayed(this, TICK_MILLIS)
        }
    }

    fun applyHeaders(headers: Map<String, String>) {
        this.headers = headers
    }

    /** Whether [currentUrl] is the voice message that the player holds. */
    fun isVoiceUrl(currentUrl: String): Boolean = player != null && currentUrl == this.currentUrl

    /** Keeps the message that the player holds, with [listener]; one it no longer holds is loaded again. */
    fun prepare(url: String, listener: VoicePlayer.PlaybackListener) {
        this.listener = listener
        if (!isVoiceUrl(url)) prepareAt(messageNo ?: 0L, url, listener)
    }

    /** Pauses the held message while it plays, else plays it. */
    fun play(url: String) {
        val held = player?.takeIf { url == currentUrl } ?: return
        when {
            !prepared -> startWhenPrepared = !startWhenPrepared
            held.isPlaying -> {
                held.pause()
                handler.removeCallbacks(ticker)
                listener?.onPause(messageNo)
            }
            else -> start(held)
        }
    }

    /** Loads the voice message [messageNo] from [url], in place of the one held. */
    fun prepareAt(messageNo: Long, url: String, listener: VoicePlayer.PlaybackListener) {
        release()
        this.messageNo = messageNo
        this.listener = listener
        currentUrl = url
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
        mediaPlayer.setOnPreparedListener {
            prepared = true
            listener.onReady(messageNo)
            if (startWhenPrepared) start(it)
        }
        mediaPlayer.setOnCompletionListener {
            handler.removeCallbacks(ticker)
            listener.onEnd(messageNo)
        }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            release()
            listener.onError(messageNo)
            true
        }
        listener.onBuffering(messageNo)
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url), headers)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            release()
            listener.onError(messageNo)
        }
    }

    /** Plays the message that [prepareAt] loads as soon as it is ready. */
    fun playAt(url: String) {
        if (url != currentUrl) return
        player?.takeIf { prepared }?.let(::start) ?: run { startWhenPrepared = true }
    }

    private fun start(mediaPlayer: MediaPlayer) {
        startWhenPrepared = false
        mediaPlayer.start()
        handler.removeCallbacks(ticker)
        ticker.run()
    }

    /** Lets the held message and its player go; its owner calls this when it goes away. */
    fun release() {
        handler.removeCallbacks(ticker)
        player?.release()
        player = null
        currentUrl = null
        prepared = false
        startWhenPrepared = false
    }

    private companion object {
        const val TICK_MILLIS = 100L
    }
}
