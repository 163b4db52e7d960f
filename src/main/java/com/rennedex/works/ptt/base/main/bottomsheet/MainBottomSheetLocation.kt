package com.rennedex.works.ptt.base.main.bottomsheet

/**
 * Where a bottom-sheet message is shown: in the sheet's content or in the screen that holds it.
 */
enum class MainBottomSheetLocation {
    CONTENT,
    CONTAINER,
}
