/*
 * Provides a contact list row text block: a name line, an optional description and an optional
 * result line. The name line is built with search highlighting and an optional suffix, and its
 * spaces are made non-breaking. An attribute read at construction sets resultEnabled, which sets
 * the result line's visibility once inflation finishes and allows setResult calls.
 */
package com.rennedex.works.feature.contact.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.databinding.ContactsItemTextBinding
import app.ui.theme.ThemeAttrs
import util.DeviceHandler
import util.SearchKeyHelper

open class ContactListItemTextLayout(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {
    val binding: ContactsItemTextBinding =
        ContactsItemTextBinding.inflate(LayoutInflater.from(context), this, true)
    val contactsItemName: TextView = binding.contactsItemName
    val contactsItemDescription: TextView = binding.contactsItemDescription
    /**
     * Set by the init block below from the first styled attribute; because init runs after this
     * initializer in declaration order, moving init above it would let this false overwrite the
     * attribute.
     */
    var resultEnabled: Boolean = false

    fun setDisplayName(mainName: CharSequence?) {
        setNameText(mainName, null)
    }

    fun setNameText(mainName: CharSequence?, suffix: CharSequence?) {
        val filteredName = mainName ?: ""

        val highlightedName = SearchKeyHelper.getHighLighted(filteredName)

        val context = binding.contactsItemName.context
        val builder = SpannableStringBuilder()
        // An existing SpannableString is reused so the highlight spans are kept; any other text is
        // wrapped.
        val nameSpan = if (highlightedName is SpannableString) highlightedName else SpannableString(highlightedName)
        nameSpan.setSpan(StyleSpan(Typeface.NORMAL), 0, nameSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(nameSpan)

        // The gap is added only when both the name and the suffix have visible text.
        if (!highlightedName.isBlank() && !suffix.isNullOrBlank()) {
            val dpValue = context.resources.getDimension(R.dimen.min_sdk)
            builder.append(DeviceHandler.fromSdp(context, dpValue.toInt()))
        }

        if (!suffix.isNullOrBlank()) {
            builder.append(suffix)
        }

        //prevent the name from wrapping into multi lines.
        var i = 0
        // Spaces are swapped for non-breaking spaces up to but not including the last character,
        // so for "Kim Lee " indices 0 to 6 change and the trailing space at 7 stays; each swap
        // keeps the length the same, so the indices stay valid.
        val length = builder.length - 1
        while (i < length) {
            if (builder[i] == ' ') builder.replace(i, i + 1, "\u00A0")
            i++
        }

        binding.contactsItemName.text = builder
    }

    fun setDescription(description: CharSequence?) {
        // Both null and an empty string hide the description instead of leaving an empty line
        // showing.
        if (description.isNullOrEmpty()) {
            hideDescription()
        } else {
            binding.contactsItemDescription.visibility = VISIBLE
            binding.contactsItemDescription.text = description
        }
    }

    fun hideDescription() {
        binding.contactsItemDescription.visibility = GONE
    }

    /**
     * 결과부분 활성화
     */
    fun setResult(result: CharSequence?) {
        // Calling this on a row whose attribute did not enable the result line throws instead of
        // showing it.
        if (resultEnabled == false) {
            throw UnsupportedOperationException()
        }

        binding.contactsItemResult.text = result
        binding.contactsItemResult.visibility = VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding.contactsItemResult.visibility = if (resultEnabled) VISIBLE else GONE
    }

    init {
        attrs?.let {
            // Only index 0 of ThemeAttrs.attrs is read, and the default is false when it is
            // absent.
            val attributes = context.obtainStyledAttributes(it, ThemeAttrs.attrs)

            try {
                resultEnabled = attributes.getBoolean(0, false)
            } finally {
                attributes.recycle()
            }
        }
    }

    fun setDescriptionHighlighted(highlighted: Boolean) {
        // Highlighted descriptions use the signature orange color; otherwise the normal
        // description color is used.
        val textColor = if (highlighted) {
            ContextCompat.getColor(binding.contactsItemDescription.context, R.color.signature_orange)
        } else {
            ContextCompat.getColor(binding.contactsItemDescription.context, R.color.contact_description_text_color)
        }
        binding.contactsItemDescription.setTextColor(textColor)
    }
}
