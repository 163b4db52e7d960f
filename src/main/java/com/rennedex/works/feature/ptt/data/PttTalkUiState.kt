package com.rennedex.works.feature.ptt.data

import Zd.e_2
import com.rennedex.works.feature.ptt.R
import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState
import g0.w_2

/**
 * All four states share the same drawable, so screens must tell them apart by type, not by
 * micDrawableRes.
 */
sealed class PttTalkUiState(val micDrawableRes: Int) {
    data object Standby : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = w_2.b(w_2.g, 0.5f, 14)
    }

    data class MySelfTalking(val speakingTime: e_2<String>) : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = w_2.b(w_2.h, 0.0f, 15)
    }

    data class TtsTalking(val member: PttMemberUiState) : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = w_2.b(w_2.c, 0.5f, 14)
    }

    /**
     * Same payload and tint as TtsTalking; only the type separates them.
     */
    data class OtherMemberTalking(val member: PttMemberUiState) : PttTalkUiState(
        micDrawableRes = R.drawable.ic_ptt_standby
    ) {
        // Mic icon tint
        private val micColor: Long = w_2.b(w_2.c, 0.5f, 14)
    }
}
