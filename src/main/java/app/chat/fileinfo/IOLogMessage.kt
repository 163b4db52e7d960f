/*
 * Lazy log message, built from the IOException only when invoked.
 */
package app.chat.fileinfo

import java.io.IOException

class IOLogMessage(val exception: IOException) : () -> Any {
    override fun invoke(): Any {
        return "Uri.getFileSize IOException: " + exception.message
    }
}
