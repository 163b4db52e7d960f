/*
 * Adapts a Kotlin lambda to java.util.function.Predicate by forwarding each test call.
 */
package chat

import java.util.function.Predicate

class FilterPredicate(
    private val predicate: (Any) -> Boolean
) : Predicate<Any> {
    override fun test(request: Any): Boolean = predicate(request)
}
