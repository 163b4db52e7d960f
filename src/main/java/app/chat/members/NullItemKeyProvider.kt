/*
 * A function object that ignores its argument and always returns null.
 */
package app.chat.members

object NullItemKeyProvider : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
