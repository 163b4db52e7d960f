/*
 * Binds the account framework to a new ShareAccountAuthenticator and hands back that
 * authenticator's binder on each bind.
 */
package com.belmevik.worksshareaccount.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ShareAccountAuthenticateService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return ShareAccountAuthenticator(this).iBinder
    }
}
