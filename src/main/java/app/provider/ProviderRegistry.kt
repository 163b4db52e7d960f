/*
 * Loads every AppProvider implementation through ServiceLoader once, on first access.
 */
package app.provider

import java.util.ServiceLoader

object ProviderRegistry {
    val providers: List<AppProvider> = ServiceLoader.load(
        AppProvider::class.java,
        AppProvider::class.java.classLoader,
    ).toList()
}
