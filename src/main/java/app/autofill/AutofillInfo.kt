package app.autofill

import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.geometry.Rect

/**
 * @property [autofillTypes] Types of input to search for on the base view.
 * @property [boundingBox] The bounds of the element to autofill, in the base view's coordinates
 * @property [onFill] Listener to be invoked when the autofill framework is ready to provide the filled data
 */
data class AutofillInfo(
    val autofillTypes: List<AutofillType>,
    val boundingBox: Rect?,
    val onFill: ((String) -> Unit)?,
) {
    /**
     * The empty companion object allows extension functions to be declared on
     * AutofillInfo.Companion.
     */
    companion object
}
