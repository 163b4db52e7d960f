/*
 * Bound service that exposes a shared-account authenticator to the system: each onBind call builds
 * a new ShareAccountAuthenticator for this context and returns its binder.
 */
package com.rennedex.works.feature.login.account

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.belmevik.worksshareaccount.service.ShareAccountAuthenticator

class AccountAuthenticateService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        val authenticator = ShareAccountAuthenticator(context = this)
        return authenticator.iBinder
    }
}
