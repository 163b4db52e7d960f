/*
 * A TextView styled as a button, with a rounded and optionally stroked background derived from the
 * background color set in XML. The init block reads the stroke, corner and press attributes. It
 * then replaces the background with either a state list (disabled, selected, normal) or a single
 * drawable, and turns the current text color into a color state list. setEnabled dims or restores
 * the alpha of the compound drawables. setPressed, when the view is enabled and press feedback is
 * on, passes the background, the text and each icon to DisabledViewState helpers.
 */
package com.rennedex.works.core.commonui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import com.rennedex.works.core.commonui.R
import kotlin.math.roundToInt
import app.searchbar.DisabledViewState
import searchbar.TextColorProvider

/**
 * 눌리는 시각적인 효과를 가진 버튼 스타일의 TextView
 */
class TextViewButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Press handling for the background and the text color.
     */
    private val drawableStateSupport = DisabledViewState()
    /**
     * Kept apart for compound drawables; it also holds their saved alpha, where -1 means nothing
     * is saved.
     */
    private val iConDrawableStateSupport = DisabledViewState()
    /**
     * Overwritten in init by the pressable attribute, which defaults to true.
     */
    var pressFeedbackEnabled = true // 눌렀을 때의 피드백 사용 여부

    @ColorInt val strokeColor: Int
    @Dimension val strokeWidth: Int
    @Dimension val cornerRadius: Int

    init {
        // Read while the XML background is still in place, because createBackgroundDrawable copies
        // that background's color.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TextViewButton)
        strokeColor = attributes.getColor(R.styleable.TextViewButton_strokeColor, Color.TRANSPARENT)
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.TextViewButton_strokeWidth,
                resources.getDimensionPixelSize(R.dimen.stroke_width))
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.TextViewButton_cornerRadius,
                resources.getDimensionPixelSize(R.dimen.corner_radius))
        pressFeedbackEnabled = attributes.getBoolean(R.styleable.TextViewButton_pressable, true)

        // With w_background false (the default) the background becomes the state list. With true
        // it is a single drawable that keeps the fill's own alpha in every state.
        background = if (!attributes.getBoolean(R.styleable.TextViewButton_w_background, false)) {
            getBackgroundListDrawable()
        } else {
            createBackgroundDrawable(-1)
        }

        // 현재 텍스트 색상으로 normal, pressed, disabled에 대응할 ColorStateList를 생성한다.
        val textColor = currentTextColor
        setTextColor(TextColorProvider.createColorStateList(textColor, textColor, textColor))

        // Dims the compound drawables of a view that starts out disabled.
        if (!isEnabled) {
            updateCompoundDrawablesAlpha(isEnabled)
        }

        // Recycled last, because every attribute read above uses this TypedArray.
        attributes.recycle()
    }

    // Background 리스트를 가져오기 위한 메서드.
    private fun getBackgroundListDrawable(): StateListDrawable {
        // Passing -1 keeps the original alphas, and 128 makes the selected state about half
        // opaque.
        val nonSelectedDrawable = createBackgroundDrawable(-1)
        val selectedDrawable = createBackgroundDrawable(128)

        // 255 * 0.4 로 계산한 값에 반올림을 해준 값
        val disabledDrawable = createBackgroundDrawable(102)
        return StateListDrawable().apply {
            // StateListDrawable uses the first matching entry, so disabled wins over selected, and
            // the wildcard catches every other state.
            addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable) // negative to state_enabled
            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)  // 2nd most priority
            addState(StateSet.WILD_CARD, nonSelectedDrawable)      // least priority
        }
    }

    /** Return a stroked rounded rect for normal use or for pressed  */
    fun createBackgroundDrawable(alpha: Int): GradientDrawable {

        // background 속성이 color일 때만 처리가능하다.
        val color: Int? = background.run {
            // Only a GradientDrawable's default color or a ColorDrawable's color is used; any
            // other background, or none at all, gives null and so no fill.
            when (this) {
                is GradientDrawable -> this.color?.defaultColor
                is ColorDrawable -> this.color
                else -> null
            }
        }
        val fillColor = color ?: Color.TRANSPARENT
        return GradientDrawable().apply {
            if (fillColor != Color.TRANSPARENT) {
                // Example: a fill of 0xFF2196F3 with alpha 128 becomes 0x802196F3, while alpha -1
                // keeps the color unchanged.
                setColor(if (alpha != -1) ColorUtils.setAlphaComponent(fillColor, alpha) else fillColor)
            }
            if (strokeColor != Color.TRANSPARENT) {
                // The stroke follows the same alpha rule and is drawn only when strokeColor is not
                // transparent.
                setStroke(strokeWidth, if (alpha != -1) ColorUtils.setAlphaComponent(strokeColor, alpha) else strokeColor)
            }
            // Qualified because inside apply the bare name would mean the GradientDrawable's own
            // cornerRadius.
            cornerRadius = this@TextViewButton.cornerRadius.toFloat()
        }
    }

    /**
     * On disable, each drawable is set to round(255 * 0.4) = 102. On enable, each drawable gets
     * the saved alpha back, and nothing changes if no alpha was saved. mutate keeps these changes
     * from reaching other users of the same drawable.
     */
    fun updateCompoundDrawablesAlpha(enabled: Boolean) {
        for (drawable in compoundDrawablesRelative) {
            if (drawable != null) {
                if(!enabled) {
                    // One savedAlpha serves all compound drawables, so each is restored to the
                    // alpha saved from the first one dimmed.
                    if (iConDrawableStateSupport.savedAlpha == -1) {
                        iConDrawableStateSupport.savedAlpha = drawable.alpha
                    }
                    val noneEnableAlpha = (255 * 0.4).roundToInt()
                    drawable.mutate().alpha = noneEnableAlpha
                } else if(iConDrawableStateSupport.savedAlpha != -1){
                    drawable.mutate().alpha = iConDrawableStateSupport.savedAlpha
                }
            }
        }
        if (enabled) {
            // Reset after the loop so that every drawable is restored first and the next disable
            // saves a fresh alpha.
            iConDrawableStateSupport.savedAlpha = -1
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        // Runs on every call, so enabling twice is harmless: the second call finds nothing saved.
        updateCompoundDrawablesAlpha(isEnabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)

        // A disabled button, or one with pressFeedbackEnabled false, keeps its look when pressed.
        if (isEnabled && pressFeedbackEnabled) {
            // 투명도
            drawableStateSupport.setDisabledAlpha(background, pressed)
            // 색상
            drawableStateSupport.setDisabledTextColor(this, pressed)

            // 아이콘 처리: CompoundDrawable에 대해서 pressed에 대한 처리를 해준다
            for (drawable in compoundDrawablesRelative) {
                if (drawable != null) {
                    iConDrawableStateSupport.setDisabledAlpha(drawable, pressed)
                }
            }
        }
    }

}
