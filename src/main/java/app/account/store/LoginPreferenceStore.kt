/*
 * Gives callers SharedPreferences whose keys are encrypted with AES256-SIV and values with
 * AES256-GCM, under an Android Keystore master key. Both the key and the preferences are created
 * lazily on the first getPreferences call, building the preferences reads masterKey first, and
 * both are then reused by this store instance.
 */
package app.account.store

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class LoginPreferenceStore(private val appContext: Context) {
    private val encryptedPreferences by lazy { createEncryptedPreferences() }

    private val masterKey by lazy { createMasterKey() }

    companion object {
        private const val encryptedPreferenceName = "single_account_login_encrypted_preference"
        const val recent_login_method = "recent_login_method"
        const val countryCodeKey = "country_code"
        private const val ALREADY_MIGRATED_ACCOUNTS = "already_migrated_accounts"
        private const val ACCOUNT_VERSION = "account_version"
    }

    private fun createEncryptedPreferences() = EncryptedSharedPreferences.create(
          appContext,
          encryptedPreferenceName,
          masterKey,
          EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
          EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
      )


    private fun createMasterKey(): MasterKey {
        val builder = MasterKey.Builder(appContext)
        // Passing false means using the key needs no user authentication, so the 300-second
        // validity window has no effect here.
        return builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM).setUserAuthenticationRequired(false, 300).build()
    }

    fun getPreferences(): SharedPreferences = encryptedPreferences
}
