package com.rennedex.works.ptt

import app.cookies.WebViewCookieHandler
import app.logging.LogManager
import app.util2.AppStrings
import appinit.AppInitializer
import java.net.CookieHandler
import logger.switchmap.NeloLogger
import javax.inject.Inject

class PttApplication : BaseApplication() {

    @Inject
    lateinit var appInitializer: AppInitializer

    override fun onCreate() {
        super.onCreate()
        // The app's HTTP clients share the WebView's cookies; strings and the log collector are
        // ready before the first screen.
        CookieHandler.setDefault(WebViewCookieHandler())
        AppStrings.init(this)
        LogManager.addOutputStream(NeloLogger(packageName))
        appInitializer.register(this)
    }

    /**
     * Android calls onTerminate only in emulated processes, so unregister does not run on real
     * devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        appInitializer.unregister(this)
    }
}
