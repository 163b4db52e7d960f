/*
 * Shows a description row. The constructor reads a text color from the styled attributes, inflates
 * description_item, binds its text view and applies the inherited mainText and that color. Later,
 * the two setDescriptionText overloads keep mainText and the displayed text in step; the resource
 * variant resolves the string first.
 */
package com.belmevik.workslogin.ui.info.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.DescriptionItemBinding
import androidx.core.content.ContextCompat
import app.ui.layout.TextLayoutView
import ui.resources.AttrIds
import androidx.viewbinding.ViewBindings

@SuppressLint("CustomViewStyleable")
class ItemDescription : TextLayoutView {

    /**
     * Falls back to the accountItemTextColor resource when the attribute at index 3 is absent, and
     * is applied to the view only in the constructor.
     */
    @ColorInt
    var mainTextColor: Int = 0

    var binding: DescriptionItemBinding

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        // Index 3 is a position in AttrIds.ATTR_IDS, so reordering that array changes which
        // attribute is read.
        val attributes = context.obtainStyledAttributes(attrs, AttrIds.ATTR_IDS, 0, 0)
        try {
            mainTextColor = attributes.getColor(
                3,
                ContextCompat.getColor(context, R.color.accountItemTextColor)
            )
        } finally {
            // Recycling in finally returns the TypedArray even if getColor throws.
            attributes.recycle()
        }

        val view = inflater.inflate(R.layout.description_item, this, false)
        addView(view)
        val descriptionTextView = ViewBindings.findChildViewById(view, R.id.description_text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.description_text)}"
            )
        binding = DescriptionItemBinding(view as ConstraintLayout, descriptionTextView)
        binding.descriptionText.text = mainText
        binding.descriptionText.setTextColor(mainTextColor)
    }

    /**
     * Updates mainText as well as the view, so the two stay consistent.
     */
    fun setDescriptionText(text: String) {
        mainText = text
        binding.descriptionText.text = text

    }
    fun setDescriptionText(textRes: Int) {
        setDescriptionText(context.getString(textRes))
    }

}
