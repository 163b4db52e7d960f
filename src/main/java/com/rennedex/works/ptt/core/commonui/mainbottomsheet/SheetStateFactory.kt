package com.rennedex.works.ptt.core.commonui.mainbottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Implements a function type so callers can build a SheetState on demand. Each call returns a new
 * instance, with the arguments passed in constructor order (skipHalfExpanded is Material's
 * skipHiddenState; the density gives Material's drag thresholds, 56dp and 125dp a second).
 */
@OptIn(ExperimentalMaterial3Api::class)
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
            { with(density) { 56.dp.toPx() } },
            { with(density) { 125.dp.toPx() } },
            initialValue,
            confirmValueChange,
            skipHalfExpanded,
        )
    }
}
