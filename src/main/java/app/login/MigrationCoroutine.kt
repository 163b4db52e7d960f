/*
 * Migrates stored accounts, then records the already_migrated_accounts preference flag.
 */
package app.login

internal suspend fun LoginManager.migrationCoroutine() {
    accountManager.migrateAccounts()
    this.singleAccountPreference.getPreferences().edit()?.apply {
        putBoolean("already_migrated_accounts", true)
        apply()
    }
}
