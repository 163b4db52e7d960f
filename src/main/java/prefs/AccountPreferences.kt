package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Per-account preferences of the app (the token's estimated expiry), one file for each account key.
 */
class AccountPreferences(private val context: Context) {
    fun getSharedPreferences(accountKey: String): SharedPreferences? =
        context.getSharedPreferences("${accountKey}_account_preference", Context.MODE_PRIVATE)
}
