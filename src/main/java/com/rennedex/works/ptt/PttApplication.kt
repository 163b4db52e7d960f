package com.rennedex.works.ptt

import appinit.AppInitializer
import javax.inject.Inject

class PttApplication : BaseApplication() {

    @Inject
    lateinit var appInitializer: AppInitializer

    override fun onCreate() {
        super.onCreate()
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
