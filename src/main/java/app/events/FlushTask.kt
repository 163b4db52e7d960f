/*
 * Flushes every queued entry while holding the list's lock, and repeats while the queue still
 * reports pending work.
 */
package app.events

internal class FlushTask(val queue : EventQueue) : () -> Unit {

	override fun invoke() {
		do {
			synchronized(queue.queue) {
				// Only a nested call on the same thread can see true here, because other threads
				// wait for the lock.
				if (!queue.flushing) {
					// change flush flag
					queue.flushing = true
					// flush each queued entry
					try {
						for (i in 0 until queue.queue.size) {
							val op = queue.queue[i]
							op.flush()
						}
					} finally {
						queue.flushing = false
					}
				}
			}
		}
		while (queue.hasPending())
	}
}
