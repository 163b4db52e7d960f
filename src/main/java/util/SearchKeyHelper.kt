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

    /** A name as a list row shows it: trimmed, with runs of white space (line breaks too) as one space. */
    fun normalize(name: String): String = name.trim().replace(WHITE_SPACE, " ")

    fun toSearchKey(name: String): String = normalize(name)

    private val WHITE_SPACE = Regex("\\s+")
}
