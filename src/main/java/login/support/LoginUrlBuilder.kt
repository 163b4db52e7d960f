/*
 * Builds the URLs the login flow opens, each from a base that a server-URL class derives from the
 * shared Configuration. Each method starts a Uri.Builder on that base and appends fixed path
 * segments and query parameters. The language comes from LoginLanguages and the timezone from the
 * device default. appendQueryParameter percent-encodes every value, so callers pass raw strings.
 * The companion holds the logger and a path comparison that is used without an instance.
 */
package login.support

import android.net.Uri
import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.UnJoinedInfo
import com.belmevik.workslogin.config.url.AliceServerUrl
import com.belmevik.workslogin.config.url.AuthServerUrl
import com.belmevik.workslogin.config.url.ContactWebServerUrl
import com.belmevik.workslogin.config.url.JoinGsaasServerUrl
import com.belmevik.workslogin.config.url.JoinNcpServerUrl
import com.belmevik.workslogin.network.auth.model.SnsCode
import app.locale2.LoginLanguages
import logging.LoggerFactory
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Locale
import java.util.TimeZone

internal class LoginUrlBuilder(private val configuration: Configuration) {

    fun authServerUrl(): String {
        return AuthServerUrl().getUrl(configuration)
    }

    fun buildJoinUrl(): String {
        // Without join info an empty string is returned, and the same happens for products other
        // than NW and LW.
        val joinInfo = configuration.joinInfo ?: return ""

        return if (configuration.product == Configuration.Product.NW) {
            val uri = Uri.parse(JoinGsaasServerUrl().getUrl(configuration))
                .buildUpon()
            val language = LoginLanguages.resolveLoginLanguage()
            val timezone = TimeZone.getDefault().id
            // The "to" value is a whole JoinNcpServerUrl URL carrying from=nw_gsaas.
            // appendQueryParameter encodes it, so it travels as a single parameter of the outer
            // URL.
            uri.appendPath("kr")
                .appendPath("cookie")
            .appendQueryParameter(
                "to",
                when (configuration.product) {
                    Configuration.Product.NW ->
                        Uri.parse(JoinNcpServerUrl().getUrl(configuration))
                            .buildUpon()
                            .appendQueryParameter("from", "nw_gsaas")
                            .toString()
                    else ->
                        ""
                }
            )
            .appendQueryParameter("WORKS_JOIN_TIMEZONE", timezone)
            .appendQueryParameter("WORKS_JOIN_LANGUAGE", language)
            .appendQueryParameter("WORKS_JOIN_FROM", joinInfo.fromCode)
            .toString()
        } else if (configuration.product == Configuration.Product.LW) {
            val uri = Uri.parse(AliceServerUrl(AliceAlias.JOIN).getUrl(configuration))
                .buildUpon()

            // Splits a tag on '_', so "ja_JP" becomes Locale("ja", "JP"). Three or more parts use
            // the first three as language, country and variant, and a single part gives a
            // language-only Locale.
            fun resolveLocale(language: String): Locale? {
                val languages = language.split('_')
                return when {
                    languages.isEmpty() -> null
                    languages.size == 2 -> Locale(languages[0].lowercase(Locale.US), languages[1].uppercase(Locale.US))
                    languages.size >= 3 -> Locale(languages[0].lowercase(Locale.US), languages[1].uppercase(Locale.US), languages[2])
                    else -> Locale(languages[0].lowercase(Locale.US))
                }
            }

            // Only the language code is sent, falling back to "en", so "ja_JP" yields lang=ja.
            val language = resolveLocale(LoginLanguages.resolveLoginLanguage())?.language ?: "en"
            val timezone = TimeZone.getDefault().id
            uri.appendQueryParameter("lang", language)
                .appendQueryParameter("timezone", timezone)
                .appendQueryParameter("from", joinInfo.fromCode)
                .toString()
        } else {
            ""
        }
    }

    fun buildGuestUrl(info: UnJoinedInfo): String {
        // validation is the lowercase hex SHA-256 of "CONTACT" followed by tenantId, domainId,
        // hashCode and instance, hashed as UTF-8. Each byte gives two hex digits, so a successful
        // result is 64 characters.
        val validation: String = run {
            val domainKey = StringBuilder()
                .append("CONTACT")
                .append(info.tenantId)
                .append(info.domainId)
                .append(info.hashCode)
                .append(info.instance)

            try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update(domainKey.toString().toByteArray(StandardCharsets.UTF_8))
                digest.digest().joinToString(separator = "") { "%02x".format(it) }
            } catch (e: RuntimeException) {
                // A failed digest is logged and leaves validation empty, and the URL is still
                // built.
                log.error(e) { e.message }
                ""
            } catch (e: Exception) {
                log.error(e) { e.message }
                ""
            }
        }

        // domainId appears both as a path segment and as a query parameter, and guestType sits in
        // the path next to it.
        return Uri.parse(ContactWebServerUrl().getUrl(configuration))
            .buildUpon()
            .appendPath("v2")
            .appendPath("unauthorized-guest")
            .appendPath("rd")
            .appendPath(info.domainId)
            .appendPath(info.guestType)
            .appendPath("login")
            .appendQueryParameter("tenantId", info.tenantId)
            .appendQueryParameter("domainId", info.domainId)
            .appendQueryParameter("hashCode", info.hashCode)
            .appendQueryParameter("instance", info.instance)
            .appendQueryParameter("validation", validation)
            .toString()
    }

    fun buildSnsLoginUrl(code: SnsCode): String {
        val baseUrl = authServerUrl()
        val language = LoginLanguages.resolveLoginLanguage()
        val timezone = TimeZone.getDefault().id

        val uri = Uri.parse(baseUrl).buildUpon()
            .appendPath("login")
            .appendPath("mobile")
            .appendPath("snslogin")
            .appendPath(code.code)
            .appendQueryParameter("language", language)
            .appendQueryParameter("timezone", timezone)
            .appendQueryParameter("serviceCode", configuration.serviceCode)

        return uri.toString()
    }

    fun buildAppCallbackUrl(loginParam: String, code: String, state: String): String {
        val baseUrl = authServerUrl()
        val language = LoginLanguages.resolveLoginLanguage()
        val timezone = TimeZone.getDefault().id
        val serviceCode = configuration.serviceCode

        val uri = Uri.parse(baseUrl).buildUpon()
            .appendPath("login")
            .appendPath("device")
            .appendPath("app-to-app")
            .appendPath("callback")
            .appendQueryParameter("code", code)
            .appendQueryParameter("state", state)
            .appendQueryParameter("loginParam", loginParam)
            .appendQueryParameter("language", language)
            .appendQueryParameter("timezone", timezone)
            .appendQueryParameter("serviceCode", serviceCode)

        // Uri.Builder is mutable, so this call adds mdmCode to the same builder before toString. A
        // null or blank code leaves the parameter out.
        configuration.mdmCode
            ?.takeIf { it.isNotBlank() }
            ?.let { uri.appendQueryParameter("mdmCode", it) }

        return uri.toString()
    }

    fun buildDeviceLoginUrl(
        loginParam: String,
        countryCode: String? = null,
        isExternalBrowser: Boolean = false
    ): String {
        val baseUrl = authServerUrl()
        val language = LoginLanguages.resolveLoginLanguage()
        val serviceCode = configuration.serviceCode

        // Unlike the app-to-app callback URL, this URL carries no timezone parameter.
        val uri = Uri.parse(baseUrl).buildUpon()
            .appendPath("login")
            .appendPath("device")
            .appendPath("mobile")
            .appendQueryParameter("loginParam", loginParam)
            .appendQueryParameter("language", language)
            .appendQueryParameter("serviceCode", serviceCode)

        if (!countryCode.isNullOrEmpty()) {
            uri.appendQueryParameter("countryCode", countryCode)
        }

        // Only external-browser logins carry isExternalBrowser=true and appType, and other
        // requests omit both.
        if (isExternalBrowser) {
            uri.appendQueryParameter("isExternalBrowser", "true")
            uri.appendQueryParameter("appType", configuration.appType)
        }

        configuration.mdmCode
            ?.takeIf { it.isNotBlank() }
            ?.let { uri.appendQueryParameter("mdmCode", it) }

        return uri.toString()
    }

    /**
     * The page that the SSO login goes on with: a path that the IdP sends back is taken on the auth
     * server, a whole URL as it is.
     */
    fun resolveSsoRedirectUrl(redirectUrl: String): String {
        val uri = Uri.parse(redirectUrl)
        if (uri.isAbsolute) return redirectUrl
        // A relative "/sso/done?x=1" keeps its already-encoded path and query, because the encoded
        // setters avoid a second encoding. Scheme and host come from the auth server, any path on
        // the base URL is replaced, and a fragment is dropped.
        return Uri.parse(authServerUrl()).buildUpon()
            .encodedPath(uri.encodedPath)
            .encodedQuery(uri.encodedQuery)
            .toString()
    }

    companion object {
        private val log = LoggerFactory.createLogger("Login")

        /**
         * Tests containment, not equality: the result is true when url1's path contains url2's
         * path as a substring, so "/login/device/mobile" contains "/device". A URL without a path,
         * or an exception while parsing, gives false.
         */
        fun isSamePath(url1: String, url2: String): Boolean {
            return try {
                val path1 = Uri.parse(url1).path ?: return false

                val path2 = Uri.parse(url2).path ?: return false

                path1.contains(path2)
            } catch (e: RuntimeException) {
                log.error(e) { "Failed to compare url paths." }
                false
            } catch (e: Exception) {
                log.error(e) { "Unexpected error while comparing url paths." }
                false
            }
        }
    }
}
