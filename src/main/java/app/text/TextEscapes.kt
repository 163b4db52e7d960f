package app.text

/** The text with each escaped line break ("\\n", as the server sends them) made a line break. */
fun String.replaceEscapedNewLines(): String = replace("\\n", "\n")
