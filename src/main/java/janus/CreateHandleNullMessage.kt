package janus

/**
 * Fixed log text, used by AttachRequest when the attach reply yields no id.
 */
object CreateHandleNullMessage: () -> String {
    override fun invoke(): String {
        return "createHandle: handleId is null"
    }
}
