/*
 * A function object that writes a width and height pair into two Compose states, so readers
 * recompose when they change.
 */
package app.photo

import androidx.compose.runtime.MutableState

internal class SizeStateSetter(val widthState: MutableState<Float>, val heightState: MutableState<Float>) :
    (Float, Float) -> Unit {
    override fun invoke(width: Float, height: Float) {
        widthState.value = width
        heightState.value = height
    }
}
