/*
 * Bundles the member count, row visibility and the callback that toggles it.
 */
package com.rennedex.works.feature.ptt.ui.talk.data

data class PttMemberRowUiState(
    val memberCount: Int,
    val isVisibleMemberRow: Boolean,
    val onToggleMemberRow: () -> Unit,
)
