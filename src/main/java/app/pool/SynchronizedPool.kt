/*
 * Wraps each ObjectPool release and acquire in one private lock, so the duplicate check, insert
 * and removal on the shared array never interleave across threads.
 */
package app.pool

/**
 * 멀티쓰레드 환경
 *
 * simple {@link ObjectPool} implementation.
 */
class SynchronizedPool<T : Any>(maxSize: Int) : ObjectPool<T>(maxSize) {

    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
