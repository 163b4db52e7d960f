/*
 * Renders a text button whose background, text color and compound icons react to the enabled,
 * selected and pressed states. Construction reads stroke and corner styling and builds a state
 * list of rounded GradientDrawables from the XML background color. It also wraps the current text
 * color in a ColorStateList and dims the icons if the view starts disabled. setEnabled dims or
 * restores icon alpha through applyIconAlpha, which keeps the pre-dim alpha in one
 * DisabledViewState's savedAlpha. setPressed routes the background, text and icons through the two
 * helper instances.
 */
package com.belmevik.core.ui.widget.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import com.belmevik.core.ui.R
import app.searchbar.DisabledViewState
import searchbar.TextColorProvider

internal class TextViewButton(
    context: Context,
    attrs: AttributeSet,
) : AppCompatTextView(context, attrs, android.R.attr.textViewStyle) {

    var pressFeedbackEnabled: Boolean = true

    private val strokeColor: Int
    private val strokeWidth: Int
    private val cornerRadius: Int
    private val drawableStateSupport = DisabledViewState()
    /**
     * Icon state lives in its own instance, whose savedAlpha applyIconAlpha reads and writes.
     */
    private val iConDrawableStateSupport = DisabledViewState()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextViewButton)

        strokeColor = ta.getColor(R.styleable.TextViewButton_strokeColor, 0)
        strokeWidth = ta.getDimensionPixelSize(
            R.styleable.TextViewButton_strokeWidth,
            resources.getDimensionPixelSize(R.dimen.na_stroke_width)
        )
        cornerRadius = ta.getDimensionPixelSize(
            R.styleable.TextViewButton_cornerRadius,
            resources.getDimensionPixelSize(R.dimen.na_tool_bar_corner_radius)
        )
        // Unlike in LinearLayoutBackground, pressable defaults to true here.
        pressFeedbackEnabled = ta.getBoolean(R.styleable.TextViewButton_pressable, true)

        background = getBackgroundListDrawable()

        val textColor = TextColorProvider.createColorStateList(currentTextColor, currentTextColor, currentTextColor)
        setTextColor(textColor)

        // A view inflated as disabled gets dimmed icons here, without waiting for a setEnabled
        // call.
        if (!isEnabled) applyIconAlpha(isEnabled)

        ta.recycle()
    }

    private fun getBackgroundListDrawable(): StateListDrawable {
        val enabledDrawable = createGradientDrawable(-1)
        val pressedDrawable = createGradientDrawable(128)
        val mistDrawable = createGradientDrawable(102)

        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), mistDrawable)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), pressedDrawable)
        stateListDrawable.addState(StateSet.WILD_CARD, enabledDrawable)

        return stateListDrawable
    }

    /** An alpha of -1 keeps the original colors. */
    fun createGradientDrawable(alpha: Int): GradientDrawable {
        val bg = this.background

        // A GradientDrawable or ColorDrawable supplies the fill; any other type, including the
        // installed StateListDrawable, gives 0, and then no fill is set.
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

    fun applyIconAlpha(enabled: Boolean) {
        // This is read once before the loop, so restoring uses the value saved by an earlier
        // disable, not one written during this pass.
        val savedAlpha = iConDrawableStateSupport.savedAlpha
        for (drawable in compoundDrawablesRelative) {
            if (drawable == null) continue
            // Do not use ColorFilter. Apply only alpha values.
            if (!enabled) {
                // Only the first icon's alpha is saved, and only when nothing is saved yet, so
                // repeated disables keep the original value. For example, alpha 255 is saved, the
                // icon drops to 102, and a later enable restores 255.
                if (iConDrawableStateSupport.savedAlpha == -1) iConDrawableStateSupport.savedAlpha = drawable.alpha
                // mutate() keeps the alpha change off other drawables that share this one's
                // constant state.
                drawable.mutate().alpha = 102
            } else if (savedAlpha != -1) {
                drawable.mutate().alpha = savedAlpha
            }
        }
        // Resetting to -1 after a restore lets the next disable save a fresh alpha.
        if (enabled) iConDrawableStateSupport.savedAlpha = -1
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        applyIconAlpha(enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (isEnabled && pressFeedbackEnabled) {
            drawableStateSupport.setDisabledAlpha(background, pressed)
            drawableStateSupport.setDisabledTextColor(this, pressed)

            for (drawable in compoundDrawablesRelative) {
                if (drawable != null) {
                    iConDrawableStateSupport.setDisabledAlpha(drawable, pressed)
                }
            }
        }
    }
}
