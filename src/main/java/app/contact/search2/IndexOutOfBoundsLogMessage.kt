/*
 * Zero-argument function building a log message with the target text, keyword and start index of a
 * span that failed to apply.
 */
package app.contact.search2

import kotlin.jvm.internal.Lambda

class IndexOutOfBoundsLogMessage constructor(
    private val startIndex: Int,
    private val targetString: String,
    private val keyword: String
    ) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return "IndexOutOfBoundsException is occurred at SearchHighlightCreator. " +
                "target = $targetString, " +
                "keyword = $keyword, " +
                "index = $startIndex"
    }
}
