/*
 * Lazily builds the same text that findEstimatedExpireTimeInSeconds logs when it fails, for the
 * given remaining time.
 */
package app.login2

class ExpireTimeErrorMessage(private val serverRemainTime: Long) : () -> Any {
    override fun invoke(): Any = "findEstimatedExpireTimeInSeconds error. serverRemainTime - $serverRemainTime"
}
