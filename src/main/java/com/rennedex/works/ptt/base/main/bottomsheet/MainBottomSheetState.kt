package com.rennedex.works.ptt.base.main.bottomsheet

/**
 * How far the PTT bottom sheet is open: hidden (no channel), half expanded (the status row) or fully
 * expanded (the talk and chat pages).
 */
enum class MainBottomSheetState {
    HIDE,
    HALF_EXPANDED,
    FULL_EXPANDED,
}
