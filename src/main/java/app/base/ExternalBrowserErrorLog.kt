/*
 * Formats a message describing an external-browser export error, produced lazily.
 */
package app.base

class ExternalBrowserErrorLog(val error: RuntimeException) : kotlin.jvm.internal.Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any =
        "exportExternalBrowser occurred error : $error"
}
