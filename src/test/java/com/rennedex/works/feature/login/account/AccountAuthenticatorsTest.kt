/*
 * Checks that the app declares exactly two account authenticators, each tied to the account type
 * that the app writes, and that both services hand out a binder. It asks the package manager for
 * the services in this package that answer the authenticator intent. It then reads each service's
 * authenticator XML from its meta-data and compares the service names with the account types
 * found.
 */
package com.rennedex.works.feature.login.account

import android.app.Application
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import app.login2.LoginConfigs
import com.belmevik.worksshareaccount.service.ShareAccountAuthenticateService
import com.rennedex.works.ptt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountAuthenticatorsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bothAuthenticatorsStandForTheAccountTypesThatTheAppWrites() {
        val found = context.packageManager.queryIntentServices(
            Intent("android.accounts.AccountAuthenticator").setPackage(context.packageName), PackageManager.GET_META_DATA
        ).associate { info ->
            val parser = context.resources.getXml(info.serviceInfo.metaData.getInt("android.accounts.AccountAuthenticator"))
            // Skips to the first start tag, the XML's root element, whose attributes hold the
            // account type.
            while (parser.next() != XmlPullParser.START_TAG) continue
            // accountType is a string resource reference in the Android namespace; its id, or 0 if
            // it is absent, is resolved to the string.
            val type = context.getString(parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0))
            info.serviceInfo.name to type
        }
        assertEquals(mapOf(
            AccountAuthenticateService::class.java.name to LoginConfigs.createConfiguration(context).accountType,
            ShareAccountAuthenticateService::class.java.name to context.getString(R.string.share_account_type),
        ), found)

        // Each service is created and must return a non-null binder for the authenticator intent.
        for (service in listOf(AccountAuthenticateService::class.java, ShareAccountAuthenticateService::class.java)) {
            val bound: Service = Robolectric.buildService(service).create().get()
            assertNotNull(bound.onBind(Intent("android.accounts.AccountAuthenticator")))
        }
    }
}
