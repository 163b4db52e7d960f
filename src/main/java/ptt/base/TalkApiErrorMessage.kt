/*
 * Formats a talk failure as a log message when invoked.
 */
package ptt.base

class TalkApiErrorMessage(private val error: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "ptt talk api error : " + error
    }
}
