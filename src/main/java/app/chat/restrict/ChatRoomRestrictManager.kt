package app.chat.restrict

import app.chat.fileinfo.DateUtils2
import com.rennedex.works.feature.message.chat.data.chatroom.ChannelExtras
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import policy.RestrictPolicy
import timer.DeviceHandler

/**
 * Keeps the open channel's restriction state from its extras and the domain policy. While a
 * limited use runs, the spent seconds tick; when they reach the limit, [changeEvents] emits so
 * that the controller takes the channel away. The channel list keeps one per channel as its restriction
 * timer.
 */
class ChatRoomRestrictManager : DeviceHandler {
    private val state = MutableStateFlow<ChatRestrictState>(ChatRestrictState.NoRestrictState)
    private val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val scope = CoroutineScope(Dispatchers.Default)
    private var timer: Job? = null

    fun getChatRestrictedState(): StateFlow<ChatRestrictState> = state.asStateFlow()

    fun changeEvents(): Flow<Unit> = changes.asSharedFlow()

    fun updateRestrictState(extras: ChannelExtras, policy: RestrictPolicy) {
        timer?.cancel()
        state.value = when {
            extras.pttRestrictedUse == 0 -> ChatRestrictState.NoRestrictState
            DateUtils2.isBeforeCreateLimit(extras, policy) ->
                ChatRestrictState.TrialState(DateUtils2.endOfDayAfter(extras.pttCreateTime, policy.createLimitDays))
            DateUtils2.isRestricted(extras, policy) -> ChatRestrictState.TemporaryAvailableState(
                spentSeconds(extras, policy.durationLimitMinutes * 60L), policy.durationLimitMinutes,
            )
            // Used up: the controller answers with a timeout of its own.
            else -> ChatRestrictState.NoRestrictState
        }
    }

    fun reset() {
        timer?.cancel()
        state.value = ChatRestrictState.NoRestrictState
    }

    /** The seconds used so far: earlier uses, plus the running group call's time while it lasts. */
    private fun spentSeconds(extras: ChannelExtras, limit: Long): Flow<Long> {
        fun spent(): Long {
            val running = if (extras.groupCallStartTime != 0L) System.currentTimeMillis() - extras.groupCallStartTime else 0L
            return minOf(limit, (extras.pttPrevDuration + running) / 1000)
        }
        val seconds = MutableStateFlow(spent())
        timer = scope.launch {
            while (seconds.value < limit && extras.groupCallStartTime != 0L) {
                delay(1000L)
                seconds.value = spent()
            }
            if (seconds.value >= limit) changes.emit(Unit)
        }
        return seconds.asStateFlow()
    }
}
