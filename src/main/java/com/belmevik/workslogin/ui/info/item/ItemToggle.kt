/*
 * Shows a toggle row. The constructor inflates toggle_item, binds its layout, switch image and
 * title by hand, and puts the inherited mainText in the title. The checked state lives only in the
 * switch image's selected flag, which is read directly but written through a posted task.
 */
package com.belmevik.workslogin.ui.info.item

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmevik.workslogin.R
import com.belmevik.workslogin.databinding.ToggleItemBinding
import app.ui.layout.TextLayoutView
import androidx.viewbinding.ViewBindings

class ItemToggle : TextLayoutView {

    var binding: ToggleItemBinding

    /**
     * Reads are synchronous while writes are posted to the switch's message queue. Reading right
     * after setting returns the old value until that task runs.
     */
    var checked: Boolean
        get() {
            return binding.toggleSwitch.isSelected
        }
        set(value) {
            // Several sets queue in order, so the last one posted wins.
            binding.toggleSwitch.post {
                binding.toggleSwitch.isSelected = value
            }
        }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0) {
        val view = inflater.inflate(R.layout.toggle_item, this, false)
        addView(view)
        val toggleLayout = ViewBindings.findChildViewById(view, R.id.toggle_layout) as ConstraintLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.toggle_layout)}"
            )
        val toggleSwitchView = ViewBindings.findChildViewById(view, R.id.toggle_switch) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.toggle_switch)}"
            )
        val toggleTitleView = ViewBindings.findChildViewById(view, R.id.toggle_title) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.toggle_title)}"
            )
        binding = ToggleItemBinding(view as ConstraintLayout, toggleLayout, toggleSwitchView, toggleTitleView)
        binding.toggleTitle.text = mainText
    }
}
