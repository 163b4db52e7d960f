/*
 * Models which talk situation the push-to-talk screen is in. Each case passes a mic icon resource
 * to the base class and keeps its own tint. The talking cases also carry the speaking member or a
 * flow of speaking-time text. All four cases pass the same drawable, so only the tint and the
 * payload tell them apart.
 */
package com.rennedex.works.feature.ptt.data

import com.rennedex.works.feature.ptt.R
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.Flow

sealed class PttTalkUiState(val micDrawableRes: Int) {
    /**
     * A data object, so every standby state is the same instance.
     */
    data object Standby : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = Color.Green.copy(alpha = 0.5f).value.toLong()
    }

    data class MySelfTalking(val speakingTime: Flow<String>) : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = Color.Blue.value.toLong()
    }

    data class TtsTalking(val member: PttMemberUiState) : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = Color.Gray.copy(alpha = 0.5f).value.toLong()
    }

    data class OtherMemberTalking(val member: PttMemberUiState) : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = Color.Gray.copy(alpha = 0.5f).value.toLong()
    }
}
