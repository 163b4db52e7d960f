/*
 * Lazy log message, built from the SecurityException when invoked.
 */
package app.chat.fileinfo

class SecurityLogMessage(val exception: SecurityException) : () -> Any {
    override fun invoke(): Any {
        return "Uri.getFileSize SecurityException: " + exception.message
    }
}
