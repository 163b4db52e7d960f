package db.factory

import java.io.Closeable

/**
 * Opens storage by name; closing the registry closes everything it opened.
 */
interface StorageRegistry<T> : Closeable {
    operator fun get(name: String): T
}
