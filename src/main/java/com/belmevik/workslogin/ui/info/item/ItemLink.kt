/*
 * Builds a link row with a main text, optional main and state icons, and optional state text. The
 * constructor reads text, colors and drawable ids from the styled attributes, inflates
 * link_state_item and binds its five child views by hand. It then shows each optional part only
 * when its attribute was set. The setters replace the main or state text afterwards, and the state
 * icon's visibility can be switched directly.
 */
package com.belmevik.workslogin.ui.info.item

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.LinkStateItemBinding
import app.ui.layout.TextLayoutView
import ui.resources.AttrIds
import app.util3.toVisibility
import androidx.viewbinding.ViewBindings

@SuppressLint("CustomViewStyleable")
class ItemLink : TextLayoutView {

    /**
     * Color.TRANSPARENT doubles as the "not set" marker for all three colors. An attribute set to
     * fully transparent is therefore treated as absent, and no color or tint is applied.
     */
    @ColorInt
    private var stateTextColor = Color.TRANSPARENT
    private var stateTextChar: CharSequence? = null
    private var mainTextChar: CharSequence? = null
    /**
     * Drawable resource ids; 0 means the attribute was missing, and the icon is left untouched.
     */
    var mainIconDrawable: Int = 0
    private var mainIconColor: Int = Color.TRANSPARENT
    var stateIconDrawable: Int = 0
    private var stateIconColor: Int = Color.TRANSPARENT
    var binding: LinkStateItemBinding

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {

        // Each index below is a position in AttrIds.ATTR_IDS, so the array order must match
        // these numbers.
        val arrays = context.obtainStyledAttributes(attrs, AttrIds.ATTR_IDS, 0, 0)

        try {
            mainTextChar = arrays.getString(2)
            stateTextColor = arrays.getColor(8, Color.TRANSPARENT)
            stateTextChar = arrays.getString(7)
            stateIconDrawable = arrays.getResourceId(6, 0)
            stateIconColor = arrays.getColor(5, Color.TRANSPARENT)
            mainIconDrawable = arrays.getResourceId(1, 0)
            mainIconColor = arrays.getColor(0, Color.TRANSPARENT)
        } finally {
            arrays.recycle()
        }

        val view = inflater.inflate(R.layout.link_state_item, this, false)
        addView(view)
        val mainTextView = ViewBindings.findChildViewById(view, R.id.link_main_text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.link_main_text)}"
            )
        val textLayout = ViewBindings.findChildViewById(view, R.id.link_main_text_layout) as ConstraintLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.link_main_text_layout)}"
            )
        val mainIconView = ViewBindings.findChildViewById(view, R.id.main_icon) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.main_icon)}"
            )
        val stateIconView = ViewBindings.findChildViewById(view, R.id.state_icon) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.state_icon)}"
            )
        val stateTextView = ViewBindings.findChildViewById(view, R.id.state_text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.state_text)}"
            )
        binding = LinkStateItemBinding(
            view as ConstraintLayout,
            mainTextView,
            textLayout,
            mainIconView,
            stateIconView,
            stateTextView
        )
        // Optional parts start with the visibility the layout gives them; each block below only
        // ever makes a part visible and never hides it.
        with(binding) {
            linkMainText.text = mainText

            // Blank text such as "  " counts as unset, so the state text view keeps its layout
            // visibility.
            if (stateTextChar?.isNotBlank() == true) {
                stateText.isVisible = true
                stateText.text = stateTextChar
            }

            // The color is applied independently of the text, so a color given without state text
            // still styles the label if the layout shows it.
            if (stateTextColor != Color.TRANSPARENT) {
                stateText.setTextColor(stateTextColor)
            }

            if (stateIconDrawable != 0) {
                stateIcon.isVisible = true
                stateIcon.setImageResource(stateIconDrawable)
            }

            // The tint is applied as a ColorStateList holding one color for every state.
            if (stateIconColor != Color.TRANSPARENT) {
                stateIcon.imageTintList = ColorStateList.valueOf(stateIconColor)
            }

            if (mainIconDrawable != 0) {
                mainIcon.isVisible = true
                mainIcon.setImageResource(mainIconDrawable)
            }

            if (mainIconColor != Color.TRANSPARENT) {
                mainIcon.imageTintList = ColorStateList.valueOf(mainIconColor)
            }
        }
    }

    /**
     * Stores the text in mainTextChar and shows it; the inherited mainText is not changed.
     */
    fun setLinkMainText(mainText: String) {
        mainTextChar = mainText
        binding.linkMainText.text = mainTextChar
    }

    /**
     * Always makes the state text visible, even for an empty string, unlike the constructor's
     * blank check.
     */
    fun setLinkStateText(stateText: String) {
        stateTextChar = stateText
        binding.run {
            this.stateText.isVisible = true
            this.stateText.text = stateTextChar
        }
    }

    fun setLinkMainText(mainTextRes: Int) {
        setLinkMainText(context.getString(mainTextRes))
    }

    fun setLinkStateText(stateTextRes: Int) {
        setLinkStateText(context.getString(stateTextRes))
    }

    /**
     * Unlike the constructor, which only turns the icon on when a drawable is set, this applies
     * whatever visibility toVisibility maps the flag to.
     */
    fun setLinkStateIconVisible(
        visible: Boolean
    ) {
        binding.stateIcon.visibility = visible.toVisibility()
    }
}
