/*
 * Dims a drawable and a TextView's colors for a disabled look and restores the saved values when
 * re-enabled. Saved state lives in fields, so an enable call restores only what a disable call on
 * the same instance stored.
 */
package app.searchbar

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.TextView

class DisabledViewState {
    private var beforeTextColorList: ColorStateList? = null
    /**
     * -1 means no alpha is saved; restoring is skipped while it holds.
     */
    var savedAlpha: Int = -1
    var savedTextAlpha: Int = -1

    fun setDisabledAlpha(drawable: Drawable, disabled: Boolean) {
        // Example: a drawable at alpha 255 is set to 128 and 255 is stored; enabling writes 255
        // back and resets savedAlpha to -1. mutate stops the change from reaching drawables that
        // share the same constant state.
        savedAlpha = if (disabled) {
            val currentAlpha = drawable.alpha
            drawable.mutate().alpha = DISABLED_ALPHA
            currentAlpha
        }
        else { if (savedAlpha == -1) return
            drawable.mutate().alpha = savedAlpha
            -1
        }
    }

    fun setDisabledTextColor(textView: TextView, disabled: Boolean) {
        if (disabled) {
            val textColors = textView.textColors
            this.beforeTextColorList = textColors
            textView.setTextColor(textColors?.withAlpha(DISABLED_ALPHA))
        } else {
            // Enabling without a prior disable leaves the text color unchanged.
            if (beforeTextColorList != null) {
                textView.setTextColor(beforeTextColorList!!)
                beforeTextColorList = null
            }
        }
    }

    companion object {
        private const val DISABLED_ALPHA: Int = 128
    }
}
