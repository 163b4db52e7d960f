package app.info

import app.locale.LocaleUtils
import useragent.DeviceInfo2
import useragent.ServerEnvironment

/**
 * What the business-card client sends with each request (languages, user agent) and which server
 * phase it talks to, read from the app's own device and server settings.
 */
object AppInfo {
    private val resourceProvider = ResourceProvider()

    fun getResourceProvider(): ResourceProvider = resourceProvider

    class ResourceProvider {
        fun getDeviceLanguage(): String = DeviceInfo2.getDeviceLanguage()

        fun getAcceptLanguages(): String = LocaleUtils.getLocaleTags()

        fun getUserAgent(): String = DeviceInfo2.getUserAgent()

        /** "REAL", "STAGE" or "ALPHA"; empty when no server type is set. */
        fun getServerInfo(): String = ServerEnvironment.getCurrentServerType()?.name.orEmpty()
    }
}
