package com.rennedex.works.ptt.core.commonui.mainbottomsheet

import androidx.compose.ui.unit.Density

/**
 * Implements a function type so callers can build a SheetState on demand. Each call returns a new
 * instance, with the arguments passed in constructor order.
 */
class SheetStateFactory(
    val skipPartiallyExpanded: Boolean,
    val skipHalfExpanded: Boolean,
    val density: Density,
    val initialValue: SheetValue,
    val confirmValueChange: (SheetValue) -> Boolean,
) : () -> SheetState {
    override fun invoke(): SheetState {
        return SheetState(
            skipPartiallyExpanded,
            skipHalfExpanded,
            density,
            initialValue,
            confirmValueChange,
        )
    }
}
