package janus

/**
 * Fixed log text, used by CreateSessionRequest when the create reply yields no id.
 */
object CreateSessionNullMessage: () -> String {
    override fun invoke(): String {
        return "createSession: sessionId is null"
    }
}
