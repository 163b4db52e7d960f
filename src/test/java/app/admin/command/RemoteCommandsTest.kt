/*
 * Checks two admin command paths. RefreshDomainOptionsCommand's execute must lead to a sync on its
 * AdminSyncProvider each time, even after an earlier sync threw. A logout alert posted by
 * PostLogoutAlertJob must reach LogoutAlertEvent's flow, and LogoutAlertFlow must pick the alert
 * out of a bus that also carries other values.
 */
package app.admin.command

import com.rennedex.works.feature.admin.command.logout.LogoutAlertType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteCommandsTest {
    @Test
    fun refreshDomainOptionsSyncsAndAFailedSyncLeavesLaterCommandsRunning() {
        // Each sync puts its call count here. Polling with a timeout lets the test wait for syncs
        // that execute may run after it returns.
        val runs = LinkedBlockingQueue<Int>()
        var calls = 0
        val command = RefreshDomainOptionsCommand(object : AdminSyncProvider {
            override suspend fun sync() {
                calls++
                runs.put(calls)
                // Only the first sync throws, so the second poll shows that a failed sync does not
                // stop the next one.
                if (calls == 1) error("domain options unavailable")
            }
        })
        // As the push handler calls it: the push's extras and its alert flag.
        command.execute(mapOf("optionName" to "ptt"), false)
        assertEquals(1, runs.poll(5, TimeUnit.SECONDS))
        command.execute(emptyMap(), true)
        assertEquals(2, runs.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun aPostedLogoutAlertReachesItsCollectorAndOtherEventsAreDropped() = runBlocking {
        PostLogoutAlertJob(LogoutAlertType.NONE).postLogoutAlert()
        // first skips null values and waits up to five seconds for the posted type.
        assertEquals(LogoutAlertType.NONE, withTimeout(5_000) { LogoutAlertEvent.alerts.first { it != null } })

        // The bus starts with an unrelated value. yield lets the async collector subscribe before
        // the alert is set, so first must skip the string and take the alert.
        val bus = MutableStateFlow<Any?>("another event")
        val first = async { LogoutAlertFlow(bus).first() }
        yield()
        bus.value = LogoutAlertType.NONE
        assertEquals(LogoutAlertType.NONE, withTimeout(5_000) { first.await() })
    }
}
