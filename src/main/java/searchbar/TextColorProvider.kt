package searchbar

import android.content.res.ColorStateList

/**
 * Builds the text colours of a button: disabled first, then pressed, else the normal colour.
 */
object TextColorProvider {
    @JvmStatic
    fun createColorStateList(normal: Int, pressed: Int, disabled: Int): ColorStateList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(),
        ),
        intArrayOf(disabled, pressed, normal),
    )
}
