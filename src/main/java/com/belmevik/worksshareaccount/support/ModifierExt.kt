/*
 * Adds a click handler that shows no ripple. composed lets remember keep one interaction source
 * per modified element across recompositions, and a null indication suppresses the visual
 * feedback.
 */
package com.belmevik.worksshareaccount.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.noneRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier {
    return composed {
        val interactionSource = remember { MutableInteractionSource() }

        this
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = onClick)
    }
}
