package app.info

import app.locale.LocaleUtils
import businesscard.BusinessCardSettings
import useragent.DeviceInfo2
import useragent.ServerEnvironment

/**
 * What the business-card client sends with each request (languages, user agent) and which server
 * phase it talks to: the settings that the app committed (BusinessCardSettings), else the app's own
 * device and server settings.
 */
object AppInfo {
    private val resourceProvider = ResourceProvider()

    fun getResourceProvider(): ResourceProvider = resourceProvider

    class ResourceProvider {
        fun getDeviceLanguage(): String = BusinessCardSettings.committed?.deviceLanguage ?: DeviceInfo2.getDeviceLanguage()

        fun getAcceptLanguages(): String = BusinessCardSettings.committed?.acceptLanguages ?: LocaleUtils.getLocaleTags()

        fun getUserAgent(): String = BusinessCardSettings.committed?.userAgent ?: DeviceInfo2.getUserAgent()

        /** "REAL", "STAGE" or "ALPHA"; empty when no server type is set. */
        fun getServerInfo(): String =
            BusinessCardSettings.committed?.serverType?.name ?: ServerEnvironment.getCurrentServerType()?.name.orEmpty()
    }
}
