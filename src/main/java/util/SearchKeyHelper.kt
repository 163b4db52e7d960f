package util

import android.text.SpannableString
import android.text.Spanned

/**
 * Display helpers for names that may carry a search result's highlight.
 */
object SearchKeyHelper {
    /**
     * The text with its highlight spans on a copy of its own, so that spans added for display do
     * not reach the search result that the text came from; plain text is returned as is.
     */
    fun getHighLighted(text: CharSequence): CharSequence = if (text is Spanned) SpannableString(text) else text
}
