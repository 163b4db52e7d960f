/*
 * Gives the main bottom sheet a closed set of subtitle states, so a when over them is exhaustive,
 * and each variant carries just what its text needs.
 */
package com.rennedex.works.ptt.base.main.bottomsheet.data

import com.rennedex.works.feature.ptt.initialize.PttTalkType

/**
 * 바텀시트 텍스트 Item Type
 */
sealed class MainBottomSheetTopSubTitleType {
    data object PttConnectingInfoText : MainBottomSheetTopSubTitleType()
    data class PttTalkUserInfoText(val talkUserName: String, val talkType: PttTalkType) : MainBottomSheetTopSubTitleType()
    data class PttPrevTalkUserInfoText(val prevTalkUserName: String?) : MainBottomSheetTopSubTitleType()
    /**
     * Equality here compares the lambda by reference, so two instances built with fresh lambdas
     * are never equal.
     */
    data class PttMemberConnectedCountText(val memberCount: Int, val isVisibleMemberRow: Boolean, val onToggleMemberRow: () -> Unit) : MainBottomSheetTopSubTitleType()
}
