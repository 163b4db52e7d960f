/*
 * Builds a category row by inflating category_item into this view and showing the inherited
 * mainText in its text view, with the binding built by hand from the inflated root.
 */
package com.belmevik.workslogin.ui.info.item

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.CategoryItemBinding
import app.ui.layout.TextLayoutView
import androidx.viewbinding.ViewBindings

class ItemCategory : TextLayoutView {
    var binding: CategoryItemBinding
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0)
    /**
     * Runs after the superclass constructor, so inflater and mainText from TextLayoutView are
     * ready; a layout without category_text fails here with a NullPointerException naming the
     * resource.
     */
    init {
        val view = inflater.inflate(R.layout.category_item, this, false)
        addView(view)
        val categoryTextView = ViewBindings.findChildViewById(view, R.id.category_text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.category_text)}"
            )
        binding = CategoryItemBinding(view as ConstraintLayout, categoryTextView)
        binding.categoryText.text = mainText
    }
}
