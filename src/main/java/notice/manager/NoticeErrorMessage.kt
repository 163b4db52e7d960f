/*
 * Supplies a fixed error message through one shared instance.
 */
package notice.manager

internal class NoticeErrorMessage : () -> String {
    override fun invoke(): String = "NoticeRogerManager error."

    companion object {
        val instance = NoticeErrorMessage()
    }
}
