package app.chat.format

import app.text.replaceEscapedNewLines

/**
 * A chat message's text as a bubble shows it: the server's escaped line breaks become line breaks.
 */
object MessageTextFormatter {
    fun format(message: String): String = message.replaceEscapedNewLines()
}
