package app.admin.command

/**
 * Refreshes what depends on the domain's options, when an admin changed them.
 */
interface AdminSyncProvider {
    suspend fun sync()
}
