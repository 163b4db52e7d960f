/*
 * Wraps a throwable so its log message text is built only when invoked.
 */
package app.chat.members

class ExceptionMessageSupplier(val throwable: Throwable) : () -> String {
    override fun invoke(): String {
        return "MessageMemberViewModel exception ocurred : $throwable"
    }
}
