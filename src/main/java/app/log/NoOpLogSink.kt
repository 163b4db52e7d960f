/*
 * Implements LogSink by discarding all output; setPrefix only stores the prefix privately.
 */
package app.log

class NoOpLogSink : LogSink {
    private var prefix = ""
    override fun log(tag: String, message: String?) {}

    override fun write(tag: String?, message: String) {}

    override fun setPrefix(prefix: String) {
        this.prefix = prefix
    }

    override fun flush() {}
}
