/*
 * Renders the talk screen's status text from a PttTalkUiState. TalkStatus picks a title by state
 * subclass: fixed strings for standby and for the user's own talking, and the talking member's
 * display name for other-member and TTS talking. TalkStatusLabels adds a speaking-time line below
 * it. Titles use the primary color with the 24 bold style, and the lines below use the secondary
 * color with the 16 regular style.
 */
package ptt.talk.ui

import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import app.theme.TextStyles
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.rennedex.works.feature.ptt.data.PttTalkUiState

@Composable
fun TalkStatus(state: PttTalkUiState) {
    // Any other state subclass falls to else and draws no title.
    when (state) {
        is PttTalkUiState.Standby -> StandbyLabel(state)
        is PttTalkUiState.MySelfTalking -> MySelfTalkingLabel(state)
        is PttTalkUiState.OtherMemberTalking -> OtherMemberTalkingLabel(state)
        is PttTalkUiState.TtsTalking -> TtsTalkingLabel(state)
        else -> {}
    }
}

@Composable
fun StandbyLabel(state: PttTalkUiState.Standby) {
    Text(stringResource(R.string.dscription_ptt_label_standby),
        color = MaterialTheme.colorScheme.primary,
        style = TextStyles.getTitle24Bold()
    )
}

@Composable
fun MySelfTalkingLabel(state: PttTalkUiState.MySelfTalking) {
    Text(
        stringResource(R.string.works_ptt_mic_my_voice),
        color = MaterialTheme.colorScheme.primary,
        style = TextStyles.getTitle24Bold()
    )
}

/**
 * Names the current speaker by the member's display name instead of a fixed string.
 */
@Composable
fun OtherMemberTalkingLabel(state: PttTalkUiState.OtherMemberTalking) {
    Text(state.member.displayName,
        color = MaterialTheme.colorScheme.primary,
        style = TextStyles.getTitle24Bold()
    )
}

@Composable
fun TtsTalkingLabel(state: PttTalkUiState.TtsTalking) {
    Text(state.member.displayName, color = MaterialTheme.colorScheme.primary, style = TextStyles.getTitle24Bold())
}

/**
 * Title with the connected-members string, styled like the other titles.
 */
@Composable
fun DefaultLabel() {
    Text(stringResource(R.string.works_ptt_status_connected_members), color = MaterialTheme.colorScheme.primary, style = TextStyles.getTitle24Bold())
}

/** The line under the talk status: while the user talks, for how long; the other states show none. */
@Composable
fun TalkStatusLabels(talkUiState: PttTalkUiState) {
    if (talkUiState is PttTalkUiState.MySelfTalking) {
        // The flow is collected only in MySelfTalking. The initial value shows until speakingTime
        // first emits, and leaving the state stops collection.
        val speakingTime by talkUiState.speakingTime.collectAsState(initial = "")
        Text(speakingTime, color = MaterialTheme.colorScheme.secondary, style = TextStyles.getBody16Regular())
    }
}

/** The line under the connecting screen's title. */
@Composable
fun DefaultTalkStatusLabels() {
    Text(stringResource(R.string.ptt_talk_status_connecting), color = MaterialTheme.colorScheme.secondary, style = TextStyles.getBody16Regular())
}
