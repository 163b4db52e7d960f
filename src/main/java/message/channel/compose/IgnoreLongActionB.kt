/*
 * A no-op (Long) -> Unit action that discards its argument; JoinQuitButtons uses it as its default
 * onModify.
 */
package message.channel.compose

object IgnoreLongActionB : (Long) -> Unit {
    override operator fun invoke(p0: Long) { }
}
