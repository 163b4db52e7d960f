/*
 * Bottom-sheet action rows, each with text and an optional highlight color.
 */
package app.sheet

import androidx.compose.ui.graphics.Color

sealed class BottomSheetAction {
    data class BasicAction(
        val content: String,
        val highlightingColor: Color?,
        val action: () -> Unit
    ) : BottomSheetAction()

    /**
     * Holds no callback, unlike BasicAction; the color defaults to null.
     */
    data class CloseAction(
        val content: String,
        val highlightingColor: Color? = null,
    ) : BottomSheetAction()
}
