/*
 * Decides whether a periodic report may be sent now. A send needs an available network, a
 * non-empty session cookie, and at least the interval's milliseconds elapsed since the last send
 * time.
 */
package mobileinfo

import app.adapter.AuthSessionAdapter
import auth.AccountManager2
import android.content.Context
import com.rennedex.works.feature.admin.mobileInfo.Interval
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import logging.LoggerFactory
import useragent.NetworkUtil

class MobileInfoChecker @Inject constructor(
    @ApplicationContext private val context: Context,
    adminAccountManager: AuthSessionAdapter
) {

    private val adminAccountManager: AccountManager2 = adminAccountManager

    companion object {
        private val log = LoggerFactory.getLogger<MobileInfoChecker>()
    }

    fun shouldSend(interval: Interval, lastSentTime: Long) : Boolean {
        if(!NetworkUtil.isNetworkAvailable(context)) return false
        if (adminAccountManager.getCookie().isEmpty()){
            log.info { "$interval : cookie is empty" }
            return false
        }
        // A last send time of 0 makes the elapsed time the full current epoch value, so the first
        // check passes. With a 1000 ms interval and a last send at 5000, it passes from 6000 on.
        return ((System.currentTimeMillis() - lastSentTime) >= interval.millis)
    }

}
