/*
 * One bottom-sheet menu entry: optional icon, text, optional highlight color, callback.
 */
package app.sheet

import androidx.compose.ui.graphics.Color

data class CommonBottomSheetMenu(
    val leadingIcon: Int?,
    val content: String,
    val highlightingColor: Color?,
    val action: () -> Unit,
)
