package app.chat.restrict

import kotlinx.coroutines.flow.Flow
import java.util.Date

/**
 * How the open channel's free PTT use is limited: not at all, by a trial that ends on [TrialState.endDate],
 * or by a use of [TemporaryAvailableState.durationMin] minutes whose spent seconds run in
 * [TemporaryAvailableState.spendTimeSecond].
 */
sealed class ChatRestrictState {
    data object NoRestrictState : ChatRestrictState()

    data class TrialState(val endDate: Date) : ChatRestrictState()

    data class TemporaryAvailableState(val spendTimeSecond: Flow<Long>, val durationMin: Int) : ChatRestrictState()
}
