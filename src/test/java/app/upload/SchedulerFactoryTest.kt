/*
 * Builds an Uploader through SchedulerFactory from hand-made providers and checks the timestamps
 * on the metrics event it creates. The wall-clock time must not be earlier than a reading taken
 * just before, and the uptime must equal SystemClock.elapsedRealtime().
 */
package app.upload

import android.content.Context
import android.os.SystemClock
import com.google.android.datatransport.runtime.backends.TransportBackend
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.util.concurrent.Executor
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SchedulerFactoryTest {

    @Test
    fun builtUploaderStampsEventsWithWallTimeAndUptime() {
        // The metrics store records nothing and always loads empty metrics, so the event carries
        // no counts.
        val metrics = object : ClientHealthMetricsStore {
            override fun recordLogEventDropped(count: Long, reason: LogEventDropped.Reason, source: String) = Unit
            override fun loadClientMetrics(): ClientMetrics = ClientMetrics.newBuilder().build()
            override fun resetClientMetrics() = Unit
        }
        val guard = object : SynchronizationGuard {
            // The guard runs each critical section inline on the calling thread, without locking.
            override fun <T> runCriticalSection(section: SynchronizationGuard.CriticalSection<T>): T = section.execute()
        }
        // One provider returning null stands in for the three dependencies this check never uses.
        val none = Provider<Any?> { null }
        // The arguments are positional, so their order must match the factory's constructor. The
        // executor runs each task at once on the calling thread.
        val factory = SchedulerFactory(
            Provider<Context> { RuntimeEnvironment.getApplication() }, none, none, none,
            Provider<Executor> { Executor { it.run() } }, Provider<SynchronizationGuard> { guard },
            Provider<ClientHealthMetricsStore> { metrics },
        )
        // The cast is needed because get() is not declared to return Uploader. It fails if the
        // factory builds another type.
        val uploader = factory.get() as Uploader
        // This reading is taken before the call, so it is a lower bound for the event's wall-clock
        // time.
        val before = System.currentTimeMillis()
        val event = uploader.createMetricsEvent(object : TransportBackend {
            override fun decorate(event: com.google.android.datatransport.runtime.EventInternal) = event
            override fun send(request: com.google.android.datatransport.runtime.backends.BackendRequest) = null
        })
        assertTrue(event.eventMillis >= before)
        // Exact equality holds because Robolectric's SystemClock does not advance by itself
        // between the call and this check.
        assertEquals(SystemClock.elapsedRealtime(), event.uptimeMillis)
    }
}
