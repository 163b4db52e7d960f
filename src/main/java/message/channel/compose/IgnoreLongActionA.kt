/*
 * A no-op (Long) -> Unit action that discards its argument; JoinQuitButtons uses it as its default
 * onQuit.
 */
package message.channel.compose

object IgnoreLongActionA : (Long) -> Unit {
    override fun invoke(p1: Long) {

    }
}
