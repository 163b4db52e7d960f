/*
 * Writes a layout's measured pixel width, converted to Dp with the given density, into a mutable
 * state each time it is invoked, so readers of that state see the new width.
 */
package ptt.bottomsheet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class CoordinatesWidthListener(
    val density: Density,
    val widthState: MutableState<Dp>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        widthState.value = with(density) { coordinates.size.width.toDp() }
    }
}
