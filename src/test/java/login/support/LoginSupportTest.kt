/*
 * Checks the login library's helpers without a network: server URLs per phase and product and
 * under the ptt.server.url override, building login, guest and join URLs, the device-id header,
 * official-host and login-id checks, login-language choice and error classification.
 * configuration() builds a Configuration in which only phase, product and mdmCode vary. restore()
 * clears the override property and resets the default Locale, which several tests change.
 */
package login.support

import android.app.Application
import android.net.Uri
import android.provider.Settings
import app.locale.LoginLanguage
import app.locale2.LoginLanguages
import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.config.Configuration.Phase
import com.belmevik.workslogin.config.Configuration.Product
import com.belmevik.workslogin.config.JoinInfo
import com.belmevik.workslogin.config.UnJoinedInfo
import com.belmevik.workslogin.config.url.AliceServerUrl
import com.belmevik.workslogin.config.url.AuthServerUrl
import com.belmevik.workslogin.config.url.ContactWebServerUrl
import com.belmevik.workslogin.config.url.JoinGsaasServerUrl
import com.belmevik.workslogin.config.url.JoinNcpServerUrl
import com.belmevik.workslogin.model.Error
import com.google.gson.JsonSyntaxException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginSupportTest {
    private val locale = Locale.getDefault()

    @After
    fun restore() {
        System.clearProperty("ptt.server.url")
        Locale.setDefault(locale)
    }

    private fun configuration(phase: Phase = Phase.REAL, product: Product = Product.LW, mdmCode: String? = null) =
        Configuration("roger_app", "agent", "web-agent", "APP", "device", mdmCode, null, "type", phase, product, JoinInfo("roger_app"))

    @Test
    fun serverUrlsFollowPhaseAndProductUnlessAServerOnThisMachineStandsIn() {
        // An empty override counts as none, so each URL comes from phase and product;
        // JoinGsaasServerUrl gives an empty string for GOV.
        System.setProperty("ptt.server.url", "")
        assertEquals("https://auth.worksmobile.com", AuthServerUrl().getUrl(configuration()))
        assertEquals("https://cb-works-auth.navercorp.com", AuthServerUrl().getUrl(configuration(Phase.CB, Product.NCS)))
        assertEquals("https://alpha-enterprise-auth.navercorp.com", AuthServerUrl().getUrl(configuration(Phase.ALPHA, Product.NCS)))
        assertEquals("https://stage-contact.gov-naverworks.com", ContactWebServerUrl().getUrl(configuration(Phase.STAGE, Product.GOV)))
        assertEquals("https://stage.contact.worksmobile.com", ContactWebServerUrl().getUrl(configuration(Phase.STAGE)))
        assertEquals("https://stage-alice.worksmobile.com/join", AliceServerUrl(AliceAlias.JOIN).getUrl(configuration(Phase.STAGE)))
        assertEquals("https://beta-www.rennedex.com/join/type", JoinNcpServerUrl().getUrl(configuration(Phase.ALPHA, Product.NW)))
        assertEquals("", JoinGsaasServerUrl().getUrl(configuration(product = Product.GOV)))

        // With an override set, AliceServerUrl appends its alias path, here /authapi, and
        // AuthServerUrl returns the override as it is, whatever the phase and product. The GOV
        // join URL stays empty.
        System.setProperty("ptt.server.url", "http://127.0.0.1:9")
        assertEquals("http://127.0.0.1:9/authapi", AliceServerUrl(AliceAlias.AUTHAPI).getUrl(configuration()))
        assertEquals("http://127.0.0.1:9", AuthServerUrl().getUrl(configuration(Phase.CB, Product.NCS)))
        assertEquals("", JoinGsaasServerUrl().getUrl(configuration(product = Product.GOV)))
    }

    @Test
    fun loginUrlsCarryTheParametersThatTheirCaseCalls() {
        System.setProperty("ptt.server.url", "")
        Locale.setDefault(Locale.JAPAN)
        val builder = LoginUrlBuilder(configuration(mdmCode = "mdm"))
        // The JAPAN default locale gives the language parameter ja_JP. The country code, the
        // external-browser flag, and the app type and mdm code from the configuration are all
        // added.
        val device = Uri.parse(builder.buildDeviceLoginUrl("kim@example.com", "82", isExternalBrowser = true))
        assertEquals("/login/device/mobile", device.path)
        assertEquals(listOf("kim@example.com", "ja_JP", "82", "true", "APP", "mdm"),
            listOf("loginParam", "language", "countryCode", "isExternalBrowser", "appType", "mdmCode").map(device::getQueryParameter))
        val plain = Uri.parse(LoginUrlBuilder(configuration()).buildDeviceLoginUrl("kim@example.com"))
        // A call with only the login id and no mdm code adds none of countryCode, appType or
        // mdmCode.
        assertNull(plain.getQueryParameter("countryCode") ?: plain.getQueryParameter("appType") ?: plain.getQueryParameter("mdmCode"))

        val guest = Uri.parse(builder.buildGuestUrl(UnJoinedInfo("guest", "7", "70", "h", "i1", 0, 0)))
        // The validation parameter is the lowercase hex SHA-256 of CONTACT followed by the info's
        // values 70, 7, h and i1 in that order; the path uses 7 and guest.
        val digest = MessageDigest.getInstance("SHA-256").digest("CONTACT707hi1".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(digest, guest.getQueryParameter("validation"))
        assertEquals("/v2/unauthorized-guest/rd/7/guest/login", guest.path)

        val join = Uri.parse(builder.buildJoinUrl())
        // The join URL carries only the language part of the locale, and it is empty for the NCS
        // product.
        assertEquals(listOf("ja", "roger_app"), listOf(join.getQueryParameter("lang"), join.getQueryParameter("from")))
        assertEquals("", LoginUrlBuilder(configuration(product = Product.NCS)).buildJoinUrl())
        // isSamePath ignores the host and holds when the first path begins with the second, so it
        // is not symmetric.
        assertTrue(LoginUrlBuilder.isSamePath("https://a/login/device/mobile", "https://b/login/device"))
        assertFalse(LoginUrlBuilder.isSamePath("https://b/login/device", "https://a/login/device/mobile"))
    }

    @Test
    fun theDeviceIdHeaderIsAnHmacOfTheGivenOrTheDevicesId() {
        val context = RuntimeEnvironment.getApplication()
        val given = DeviceIdHeader.resolveDeviceId(context, "device-1")
        // The header value is stable for one id and differs between ids, and createHeaders puts it
        // under WORKS-Device-Id.
        assertEquals(given, DeviceIdHeader.resolveDeviceId(context, "device-1"))
        assertNotEquals(given, DeviceIdHeader.resolveDeviceId(context, "device-2"))
        assertEquals(mapOf("WORKS-Device-Id" to given), DeviceIdHeader.createHeaders(context, "device-1"))

        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "android-7")
        // A null id falls back to the ANDROID_ID setting, giving the same value as passing that id
        // directly.
        assertEquals(DeviceIdHeader.resolveDeviceId(context, "android-7"), DeviceIdHeader.resolveDeviceId(context, null))
        // Without a usable device id every call makes a new one
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "000000000000000")
        assertNotEquals(DeviceIdHeader.resolveDeviceId(context, ""), DeviceIdHeader.resolveDeviceId(context, ""))
    }

    @Test
    fun onlyHttpsHostsOfTheProductAreOfficialAndIdsAreClassified() {
        // Hosts under the product's domains match at a label boundary and regardless of case. So
        // xauth does not match auth, and plain http, another product's host and an unparsable URL
        // are all refused.
        assertTrue(ServerHostChecker("https://sso.auth.office-suite.example/x", Product.LW).isOfficialHost())
        assertTrue(ServerHostChecker("https://PORTAL.office-suite.example", Product.NW).isOfficialHost())
        assertFalse(ServerHostChecker("https://xauth.office-suite.example", Product.LW).isOfficialHost())
        assertFalse(ServerHostChecker("http://auth.office-suite.example", Product.LW).isOfficialHost())
        assertFalse(ServerHostChecker("https://auth.office-suite.example", Product.GOV).isOfficialHost())
        assertFalse(ServerHostChecker("https://bad host", Product.LW).isOfficialHost())

        assertTrue(LoginIdClassifier.isValidLoginParam("kim@example.com"))
        // Full-width digits count as digits for phone numbers, but a letter among them does not.
        assertTrue(LoginIdClassifier.isPhoneNumber("０１０-１２３４"))
        assertFalse(LoginIdClassifier.isPhoneNumber("010-12a4"))
    }

    @Test
    fun theLoginLanguageIsTheFirstSupportedOneInTheLocale() {
        // A zh-Hant-TW locale resolves to zh_TW in both helpers, while a French locale falls back
        // to en_US.
        Locale.setDefault(Locale.Builder().setLanguage("zh").setRegion("TW").setScript("Hant").build())
        assertEquals("zh_TW", LoginLanguage.getLoginLanguage())
        assertEquals("zh_TW", LoginLanguages.resolveLoginLanguage())
        Locale.setDefault(Locale.FRANCE)
        assertEquals("en_US", LoginLanguage.getLoginLanguage())
    }

    @Test
    fun errorsNameTheirKindOfFailure() {
        // A JSON syntax error, an IOException (thrown directly or wrapped as a cause) and anything
        // else map to three distinct codes. The last keeps the exception's message, and a null
        // throwable gives the message UNKNOWN.
        assertEquals("JSON_PARING_FAIL", Error.create(JsonSyntaxException("bad")).code)
        assertEquals("NETWORK_FAIL", Error.create(RuntimeException(IOException("down"))).code)
        assertEquals("NETWORK_FAIL", Error.create(IOException("down")).code)
        // The throwable is cleared so the comparison covers only code and message.
        assertEquals(Error("UNKNOWN", "odd"), Error.create(IllegalStateException("odd")).copy(throwable = null))
        assertEquals("UNKNOWN", Error.create(null).message)
    }
}
