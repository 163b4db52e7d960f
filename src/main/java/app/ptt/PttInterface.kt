package app.ptt

/**
 * The PTT engine as the chat controller uses it: it stops the user's talk when the channel is
 * taken away.
 */
interface PttInterface {
    fun cancelRecording()
}
