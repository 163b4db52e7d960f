/*
 * Holds one member's display data and connection flag.
 */
package com.rennedex.works.feature.ptt.ui.talk.data

data class PttMemberUiState(
    val domainId: Int,
    val userId: Long,
    val position: String,
    val photoHash: String,
    val displayName: String,
    val isConnected: Boolean,
) {
    /**
     * Empty default: zero ids, empty strings, not connected.
     */
    constructor() : this(0, 0L, "", "", "", false)
}
