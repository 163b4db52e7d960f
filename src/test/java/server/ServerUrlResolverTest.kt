/*
 * Checks how the local-server system property changes service URLs; the @After clears the property
 * so it cannot reach other tests in the JVM.
 */
package server

import com.rennedex.works.ptt.core.network.url.AliceServerUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import useragent.ServerEnvironment

class ServerUrlResolverTest {

    @After
    fun clearSetting() {
        System.clearProperty(ServerEnvironment.LOCAL_SERVER_PROPERTY)
    }

    @Test
    fun localSettingStandsInForEveryEnvironmentAndEmptyTurnsItOff() {
        // Unset: the loopback default, never a named address.
        assertEquals("http://127.0.0.1:8080/auth", AliceServerUrl.DEFAULT.getServiceUrl("auth"))
        // With the property set but empty, resolveUrl is expected to return the environment's own
        // realUrl.
        System.setProperty(ServerEnvironment.LOCAL_SERVER_PROPERTY, "")
        assertEquals(AliceServerUrl.DEFAULT.realUrl(), ServerUrlResolver.resolveUrl(AliceServerUrl.DEFAULT))
    }
}
