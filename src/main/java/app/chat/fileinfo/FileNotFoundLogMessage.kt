/*
 * Lazy log message; its text comes from the FileNotFoundException only when invoked.
 */
package app.chat.fileinfo

import java.io.FileNotFoundException

class FileNotFoundLogMessage(val exception: FileNotFoundException) : () -> Any {
    override fun invoke(): Any {
        return "Uri.getFileSize FileNotFoundException: " + exception.message
    }
}
