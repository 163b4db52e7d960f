/*
 * Supplies, when invoked, the log text for a failed domain-options refresh.
 */
package app.admin.command

class ErrorLogMessage(
    private val error: Throwable
) : () -> Any? {

    override fun invoke() = "RefreshDomainOptionsCommand error occurred $error"
}
