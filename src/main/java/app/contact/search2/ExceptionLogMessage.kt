/*
 * Zero-argument function returning a fixed message logged on highlighting failures.
 */
package app.contact.search2

import kotlin.jvm.internal.Lambda

object ExceptionLogMessage : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return "Exception is occurred at SearchHighlightCreator"
    }
}
