/*
 * Supplies the account authenticator that Android's AccountManager reaches through the binder
 * returned by ShareAccountAuthenticateService. Every operation override returns Bundle.EMPTY
 * without using the response callback, account or options. Callers therefore get a bundle with no
 * result keys, such as no intent and no token.
 */
package com.belmevik.worksshareaccount.service

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle

class ShareAccountAuthenticator(context: Context): AbstractAccountAuthenticator(context) {
    /**
     * No intent is returned, so this path starts no add-account screen.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle {
        return Bundle.EMPTY
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        options: Bundle?
    ): Bundle {
        return Bundle.EMPTY
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        return Bundle.EMPTY
    }

    /**
     * No auth token is produced here, so a token request ends with an empty result.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        return Bundle.EMPTY
    }

    override fun getAuthTokenLabel(authTokenType: String?): String {
        return ""
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        features: Array<out String>?
    ): Bundle {
        return Bundle.EMPTY
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        androidAccount: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle {
        return Bundle.EMPTY
    }
}
