package app.pool

import androidx.core.util.Pools.Pool

/**
 * 최대 크기가 정해진 단순 객체 Pool
 */
open class ObjectPool<T : Any>(maxSize: Int) : Pool<T> {

    /**
     * pool 용 배열
     */
    private val pool: Array<Any?>

    /** 배열의 위치 index */
    private var size = 0

    init {
        require(maxSize > 0) {"The max pool size must be > 0"}
        pool = Array(maxSize) { i -> null }
    }

    /**
     * Pool 로 부터 반납되는 객체일 경우 호출
     *
     * pool 에 최대 용량 이하만 추가 가능함
     *
     * [instance] 재사용하고자 하는 객체
     */
    override fun release(instance: T): Boolean {
        // The duplicate scan compares by identity (===), not equals, and takes time proportional
        // to size.
        var isAlreadyExist = false
        for (i in 0 until size) {
            if (pool[i] === instance) {
                isAlreadyExist = true
                break
            }
        }

        // Storing the same instance twice would let two acquire calls return one object; this
        // throws IllegalStateException instead.
        check(!isAlreadyExist) {"Already in the pool!"}

        // When the pool is full, the instance is not kept and false is returned.
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        return false
    }

    /**
     * Pool 내 객체가 없으면 null 로 반환
     * 있으면 바로 얻음
     */
    override fun acquire(): T? {
        return if (size > 0) {
            val lastIndex = size - 1
            val instance = pool[lastIndex]
            // Clearing the slot stops the pool from holding an object it has handed out.
            pool[lastIndex] = null
            size--
            instance as T
        } else null
    }
}
