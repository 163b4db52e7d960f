/*
 * Process-wide registry that maps uuids to cookie storages and holds the observers every storage
 * notifies when a cookie is added. Callers with no uuid share a single anonymous storage.
 */
package app.cookie

import logging.LoggerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

object CookieStorageRegistry {
    private val logger by lazy { LoggerFactory.getLogger(CookieStorageRegistry::class) }

    val cookiesObservers = CopyOnWriteArrayList<CookieObserver>()

    private val cookiesStorages = ConcurrentHashMap<String, CookieStorage>()
    /**
     * This storage is created lazily, has a null uuid and starts empty. Every null or empty uuid
     * gets this same instance.
     */
    private val cookiesStorageForNoUuid by lazy { AtomicReference<CookieStorage>(CookiesStorageImpl(null, emptyList())) }

    fun addObserver(observer: CookieObserver) {
        cookiesObservers.add(observer)
    }

    /**
     * Any storage already registered under this uuid is replaced. The log shows only the cookie
     * names, taken as the text before '='.
     */
    fun createCookieStorage(uuid: String, cookies: List<String>) {
        cookiesStorages[uuid] = CookiesStorageImpl(uuid, cookies)
        logger.debug { "created cookieStorage: uuid = '$uuid', cookies = '${cookies.map { it.substringBefore('=') }}'" }
    }

    /**
     * The plain lookup handles reuse and logs it. computeIfAbsent creates an empty storage at most
     * once per uuid, even when callers race.
     */
    fun getOrCreateStorage(uuid: String?): CookieStorage = when {
        !uuid.isNullOrEmpty() -> {
            cookiesStorages[uuid]?.also {
                logger.debug { "reuse cookieStorage: '$uuid'" }
            } ?: cookiesStorages.computeIfAbsent(uuid) { CookiesStorageImpl(uuid, emptyList()) }
        }
        else -> cookiesStorageForNoUuid.get()!!
    }
}
