/*
 * Builds the two configuration objects that LoginActivityLauncher hands to LoginManager: the login
 * screen's view setup, and the client's identity and environment. Each call builds new objects,
 * and nothing is kept between calls.
 */
package app.login2

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.JoinInfo
import com.belmevik.workslogin.config.LoginViewConfiguration
import com.belmevik.workslogin.config.TermPrivacyConfig
import useragent.UserAgent

object LoginConfigs {
    private const val SERVER_ALPHA = "alpha"
    private const val SERVER_REAL = "real"
    private const val SERVER_STAGE = "stage"

    private const val ROGER_PLATFORM_POLICY_URL = "https://terms.example/app/terms/platform/"
    private const val ROGER_TERM_POLICY_URL = "https://terms.example/app/terms/roger/"
    private const val ROGER_PRIVACY_URL = "https://terms.example/app/privacy/"

    /**
     * Produces one terms entry for the default locale with three links in display order: platform
     * policy, then terms, then privacy.
     */
    fun createLoginViewConfiguration(): LoginViewConfiguration {
        // String resource ids of the link titles
        val links = listOf(
            TermPrivacyConfig.Link(2132017734, ROGER_PLATFORM_POLICY_URL),
            TermPrivacyConfig.Link(2132017736, ROGER_TERM_POLICY_URL),
            TermPrivacyConfig.Link(2132017735, ROGER_PRIVACY_URL)
        )
        // String resource id of the terms notice text
        val data = TermPrivacyConfig.Data(
            TermPrivacyConfig.Locale.DEFAULT,
            2132017733,
            links,
        )

        return LoginViewConfiguration().apply {
            // Drawable resource id of the logo
            this.logoImage = 2131231032
            this.showNaverLogin = true
            this.introduceConfig = null
            this.termPrivacyConfig = TermPrivacyConfig(
                listOf(data)
            )
        }
    }

    /**
     * HardwareIds is suppressed because ANDROID_ID is read as a device identifier; the value is
     * passed through as read.
     */
    @SuppressLint("HardwareIds")
    fun createConfiguration(context: Context): Configuration {
        val userAgent = UserAgent.getUserAgent()
        val userAgentWebView = UserAgent.getUserAgentForWebView()
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // String resource id of the product name
        val productName = context.getString(2132017184)

        val joinInfo = JoinInfo("roger_app")

        // The arguments are positional, so their order must match the Configuration constructor.
        // The phase is fixed to REAL and the product to LW.
        return Configuration(
            "roger_app",
            userAgent,
            userAgentWebView,
            "LINE_WORKS_ROGER_APP",
            androidId,
            null,
            null,
            productName,
            Configuration.Phase.REAL,
            Configuration.Product.LW,
            joinInfo
        )
    }
}
