/*
 * Immutable settings for a context menu, read from a fragment-style arguments Bundle, with a
 * mutable Builder holding the values before they are packed. The private constants are the Bundle
 * keys.
 */
package contextmenu2

import android.graphics.RectF
import android.os.Bundle
import android.view.View

data class ContextMenuConfig private constructor(
    val anchorViewRect: RectF?,
    val dismissOnClickOutside: Boolean,
    val maxWidth: Float?
) {
    /**
     * With a null bundle, dismissOnClickOutside is true and maxWidth is null. With a bundle, a
     * missing boolean reads as false and a missing width reads as Float.MAX_VALUE.
     */
    constructor(arguments: Bundle?) : this(
        anchorViewRect = arguments?.getParcelable(ARGS_ANCHOR_VIEW),
        dismissOnClickOutside = arguments?.getBoolean(ARGS_DISMISS_ON_CLICK_OUTSIDE) ?: true,
        maxWidth = arguments?.getFloat(ARGS_MAX_WIDTH, Float.MAX_VALUE)
    )

    override fun toString(): String =
        "ContextMenuBaseConfig(anchorViewRect=$anchorViewRect, dismissOnClickOutside=$dismissOnClickOutside, maxWidth=$maxWidth)"

    /**
     * The Builder takes the anchor View itself, while the config stores only a RectF.
     */
    data class Builder(
        var anchorView: View? = null,
        var dismissOnClickOutside: Boolean = true,
        var maxWidth: Float? = null
    )

    companion object {
        private const val ARGS_ANCHOR_VIEW = "ARGS_ANCHOR_VIEW"
        private const val ARGS_DISMISS_ON_CLICK_OUTSIDE = "ARGS_DISMISS_ON_CLICK_OUTSIDE"
        private const val ARGS_MAX_WIDTH = "ARGS_MAX_WIDTH"
    }
}
