/*
 * Listens for headset media buttons through a MediaSessionCompat and reports each handled press to
 * the device action listener, while flipping the session's own playback state between playing and
 * paused. init creates and activates the session, requests media audio focus on Android 8 and
 * later, and installs a callback that hands key-down events to a main-thread coroutine scope.
 * release deactivates the session and abandons that focus. The session, focus manager and focus
 * request are kept in fields so that release can undo what init set up.
 */
package app.audio

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.DefaultLogConfig
import logging.Logger2
import logging.LoggerFactory
import ptt.device.DefaultDeviceActionListener
import ptt.device.DeviceActionListener

class MediaButtonManager(
    deviceActionListener: DefaultDeviceActionListener
) {
    private var mediaSession: MediaSessionCompat? = null
    private val deviceActionListener: DeviceActionListener = deviceActionListener
    /**
     * SupervisorJob keeps one failed launch from cancelling later button handlers, and
     * Dispatchers.Main runs them on the main thread.
     */
    private var deviceScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var focusAudioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    /**
     * Every step tolerates null fields, so calling this before init or twice only leaves
     * everything null.
     */
    fun release() {
        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { focusAudioManager?.abandonAudioFocusRequest(it) }
        }
        audioFocusRequest = null
        focusAudioManager = null
    }

    fun init(context: Context) {
        log.debug { "MediaButtonManager init" }
        mediaSession = MediaSessionCompat(context, "MediaButtonManager")
        // Starts paused at position 0 with speed 0 and advertises play, pause and play/pause;
        // syncPlaybackState and togglePlayback later replace this action set.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY
                        or PlaybackStateCompat.ACTION_PAUSE
                        or PlaybackStateCompat.ACTION_PLAY_PAUSE
            )
            .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0f)

        // Nullable cast: if the service is unavailable, no focus is requested and release has
        // nothing to abandon.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

        val coolAudioFocusRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(AudioFocusListener())
                .build()

        } else {
            null
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The not-null assertion holds because the request was built under the same API level
            // check above.
            audioManager?.requestAudioFocus(coolAudioFocusRequest!!)
            focusAudioManager = audioManager
            audioFocusRequest = coolAudioFocusRequest
        }

        mediaSession?.apply {
            setPlaybackState(stateBuilder.build())
            // The no-argument Handler binds to the calling thread's Looper, so init has to run on
            // a thread that has one, and callbacks arrive there.
            val mediaButtonEventHandler = Handler()
            val mediaSessionCallback = object : MediaSessionCompat.Callback() {
                override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                    // super is never called and every path returns true, including events with
                    // other actions, so the default session button handling never runs.
                    if (mediaButtonEvent.action != Intent.ACTION_MEDIA_BUTTON) return true

                    (mediaButtonEvent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT)
                            as? KeyEvent)?.let { keyEvent ->
                        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                            // Only key-down events reach here, so a press and its matching key-up
                            // count once.
                            log.debug { "mediaSessionCallback onMediaButtonClick ${keyEvent.keyCode}" }

                            deviceScope.launch {
                                // HEADSETHOOK, PLAY and PAUSE all sync the state, PLAY_PAUSE
                                // toggles it, and any other key code is ignored.
                                when (keyEvent.keyCode) {
                                    KeyEvent.KEYCODE_HEADSETHOOK -> syncPlaybackState()

                                    KeyEvent.KEYCODE_MEDIA_PLAY,
                                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                                        syncPlaybackState()
                                    }

                                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                                        togglePlayback()
                                    }
                                }
                            }
                        }
                    }
                    return true
                }
            }
            setCallback(mediaSessionCallback, mediaButtonEventHandler)
            isActive = true
        }
    }

    /**
     * Both branches notify the listener, so each call with a session yields one
     * onMediaButtonPressed; only the new state differs. Example: from the initial paused state, a
     * hook press sets STATE_PLAYING with only ACTION_PLAY, and the next press sets STATE_PAUSED
     * with ACTION_PAUSE. Any state other than playing, including a null controller, counts as
     * paused.
     */
    private suspend fun syncPlaybackState() {
        mediaSession?.let { session ->
            val isPlaying = session.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
            val (newState, newAction) = if (isPlaying) {
                deviceActionListener.onMediaButtonPressed()
                PlaybackStateCompat.STATE_PAUSED to PlaybackStateCompat.ACTION_PAUSE
            } else {
                deviceActionListener.onMediaButtonPressed()
                PlaybackStateCompat.STATE_PLAYING to PlaybackStateCompat.ACTION_PLAY
            }
            session.apply {
                setPlaybackState(
                    PlaybackStateCompat.Builder()
                        .setState(
                            newState,
                            0L,
                            0f
                        )
                        .setActions(newAction)
                        .build()
                )
            }
        }
    }

    /**
     * Unlike syncPlaybackState, this acts only when the controller reports paused or playing; any
     * other state or a null controller leaves the listener uncalled and the state unchanged. Both
     * outcomes advertise ACTION_PLAY_PAUSE.
     */
    private suspend fun togglePlayback() {
        mediaSession?.let { session ->
            session.controller?.playbackState?.state.let { currentState ->
                if (currentState == PlaybackStateCompat.STATE_PAUSED) {
                    deviceActionListener.onMediaButtonPressed()
                    session.setPlaybackState(
                        PlaybackStateCompat.Builder()
                            .setState(
                                PlaybackStateCompat.STATE_PLAYING,
                                0L,
                                0f
                            )
                            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE)
                            .build()
                    )
                } else if (currentState == PlaybackStateCompat.STATE_PLAYING) {
                    deviceActionListener.onMediaButtonPressed()
                    session.setPlaybackState(
                        PlaybackStateCompat.Builder()
                            .setState(
                                PlaybackStateCompat.STATE_PAUSED,
                                0L,
                                0f
                            )
                            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE)
                            .build()
                    )
                }
            }
        }
    }

    companion object {
        private val log: Logger2 = LoggerFactory.getLogger(MediaButtonManager::class.java, DefaultLogConfig)
        /**
         * Only logs the focus change value; no other handling of focus loss happens here.
         */
        fun logAudioFocusChange(focusChange: Int) {
            log.debug { "audioFocus Change $focusChange" }
        }
    }
}
