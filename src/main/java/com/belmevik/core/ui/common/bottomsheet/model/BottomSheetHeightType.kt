/*
 * Lists bottom-sheet height options, each holding a Float from 0 to 1 that is read through type.
 */
package com.belmevik.core.ui.common.bottomsheet.model

enum class BottomSheetHeightType(private val heightType: Float) {
    BASIC(0f),
    SMALL(0.42F),
    COMPACT(0.5F),
    TALL(0.7F),
    NEARLY_FULL(0.98F),
    FULL(1f),
    ;
    val type get() = heightType

    companion object
}
