package app.log

/**
 * Where NidLogger sends the sign-in library's log lines.
 */
interface LogSink {
    fun log(tag: String, message: String?)

    fun write(tag: String?, message: String)

    fun setPrefix(prefix: String)

    fun flush()
}
