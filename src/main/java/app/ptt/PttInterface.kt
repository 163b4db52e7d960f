package app.ptt

import kotlinx.coroutines.flow.Flow
import session.TalkState

/**
 * The PTT engine as the chat screens use it: the members connected to a channel's talk, joining
 * and leaving the talk, the user's talk state, and stopping the user's talk when the channel is
 * taken away.
 */
interface PttInterface {
    fun cancelRecording()

    /** The user numbers of the members connected to [channelNo]'s talk. */
    suspend fun fetchMessageIds(channelNo: String): List<Long>

    /** Joins the talk of [channelNo] on the PTT instance [instance]. */
    fun startRecording(instance: String, channelNo: Long, channelName: String?)

    /** Leaves the talk. */
    fun stopRecording()

    /** The user's talk: enabled, talking (with the talk's running time) or disabled. */
    fun getTalkState(): Flow<TalkState>
}
