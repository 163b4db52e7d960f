/*
 * Lazily builds a log message that includes the error's string form.
 */
package ptt.bottomsheet

internal class ErrorLogMessage(private val error: Throwable) : () -> Any? {
    override fun invoke(): Any = "mainBottomSheetViewModel occurred error : $error"
}
