/*
 * Describes text motion as a subpixel flag paired with a linearity code, compared by value. Static
 * and Animated are the two named instances.
 */
package graphics

import androidx.compose.runtime.Stable

class TextMotion(
    subpixel: Boolean,
    linearity: Int,
) {
    @JvmField
    val linearity: Int = linearity

    @JvmField
    val subpixel: Boolean = subpixel

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false
        return linearity == other.linearity && subpixel == other.subpixel
    }

    /**
     * Uses the same two fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = linearity.hashCode() * 31 + subpixel.hashCode()

    /**
     * when matches by equals, so any instance with the same fields as Static or Animated prints
     * that name. Every other pair prints Invalid.
     */
    override fun toString(): String =
        when (this) {
            Static -> "TextMotion.Static"
            Animated -> "TextMotion.Animated"
            else -> "Invalid"
        }

    @Stable
    class Holder {
        companion object
    }

    companion object {
        val Animated: TextMotion = TextMotion(subpixel = true, linearity = 1)

        val Static: TextMotion = TextMotion(subpixel = false, linearity = 2)
    }
}
