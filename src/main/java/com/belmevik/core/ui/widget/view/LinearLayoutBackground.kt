/*
 * Gives a LinearLayout a state-list background made of rounded GradientDrawables, built from its
 * XML background color and a styled stroke. Init reads the stroke color, width, corner radius and
 * pressable flag, then derives three copies: the original colors by default, alpha 128 when
 * selected and alpha 102 when disabled. When the view is pressed while enabled and press feedback
 * is on, it passes the background and the pressed flag to a DisabledViewState helper.
 */
package com.belmevik.core.ui.widget.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.belmevik.core.ui.R
import app.searchbar.DisabledViewState

internal open class LinearLayoutBackground(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs, 0) {

    var pressFeedbackEnabled: Boolean = true

    private val strokeColor: Int
    private val strokeWidth: Int
    private val cornerRadius: Int
    private val drawableStateSupport = DisabledViewState()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutBackground)
        strokeColor = ta.getColor(R.styleable.LinearLayoutBackground_strokeColor, 0)
        strokeWidth = ta.getDimensionPixelSize(
            R.styleable.LinearLayoutBackground_strokeWidth, resources.getDimensionPixelSize(R.dimen.na_stroke_width)
        )
        cornerRadius = ta.getDimensionPixelSize(
            R.styleable.LinearLayoutBackground_cornerRadius,
            resources.getDimensionPixelSize(R.dimen.na_tool_bar_corner_radius)
        )
        // The attribute defaults to false here, so without pressable set in XML the field ends
        // false despite its true initializer.
        pressFeedbackEnabled = ta.getBoolean(R.styleable.LinearLayoutBackground_pressable, false)

        // This must run after the dimensions above are read, because createGradientDrawable uses
        // them and reads the XML background, which is still in place at this point.
        background = getBackgroundListDrawable()

        ta.recycle()
    }

    private fun getBackgroundListDrawable(): StateListDrawable {
        val enabledDrawable = createGradientDrawable(-1)
        val pressedDrawable = createGradientDrawable(128)
        val mistDrawable = createGradientDrawable(102)

        val stateListDrawable = StateListDrawable()
        // A StateListDrawable uses the first entry that matches, so a disabled view shows the
        // 102-alpha copy even when selected, and the wildcard entry catches every other state.
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), mistDrawable)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), pressedDrawable)
        stateListDrawable.addState(StateSet.WILD_CARD, enabledDrawable)
        return stateListDrawable
    }

    /** An alpha of -1 keeps the original colors. */
    fun createGradientDrawable(alpha: Int): GradientDrawable {
        val bg = this.background

        // Only a GradientDrawable or ColorDrawable yields a color; any other type, including a
        // StateListDrawable, gives 0, and then no fill is set.
        val fillColor = when (bg) {
            is GradientDrawable -> bg.color?.defaultColor
            is ColorDrawable -> bg.color
            else -> null
        } ?: 0
        val drawable = GradientDrawable()

        if (fillColor != 0) {
            drawable.setColor(
                if (alpha == -1) fillColor
                else ColorUtils.setAlphaComponent(fillColor, alpha),
            )
        }

        if (strokeColor != 0) {
            drawable.setStroke(
                strokeWidth, if (alpha == -1) strokeColor
                else ColorUtils.setAlphaComponent(strokeColor, alpha)
            )
        }

        drawable.cornerRadius = cornerRadius.toFloat()

        return drawable
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (isEnabled && pressFeedbackEnabled) {
            drawableStateSupport.setDisabledAlpha(background, pressed)
        }
    }
}
