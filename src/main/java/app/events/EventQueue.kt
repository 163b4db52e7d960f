package app.events

import java.io.Flushable

/**
 * Operations waiting to be flushed by FlushTask. An operation added while a flush runs marks the
 * queue pending, so FlushTask goes round once more.
 */
internal class EventQueue {
    val queue: MutableList<Flushable> = ArrayList()

    private var pending = false

    var flushing = false
        set(value) {
            if (value) {
                pending = false
            }
            field = value
        }

    fun add(op: Flushable) {
        synchronized(queue) {
            queue.add(op)
            pending = true
        }
    }

    fun hasPending(): Boolean = synchronized(queue) { pending }
}
