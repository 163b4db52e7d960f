package mqtt

import logging.LoggerFactory
import mqttclient.ActiveConnectionImpl
import mqttclient.ClientException
import mqttclient.PingRequest
import mqttclient.Pinger
import org.eclipse.paho.client.mqttv3.internal.ClientComms
import org.eclipse.paho.client.mqttv3.internal.ClientState
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PingSender : Pinger {

    lateinit var clientComms: ClientComms

    private var pingExecutor: ScheduledExecutorService? = null
    private val log = LoggerFactory.getLogger("PingSender")

    /**
     * Drops the executor after shutdown so a later start creates a fresh one.
     */
    override fun stop() {
        pingExecutor?.apply {
            shutdownNow()
            pingExecutor = null
        }
    }

    override fun start() {
        // An existing executor is reused, so a second start adds another ping task to it.
        pingExecutor ?: run {
            pingExecutor = ScheduledThreadPoolExecutor(1)
        }

        // keepAlive is read as nanoseconds. For example, 60 s gives 60,000 ms minus 3,000, a
        // 57,000 ms period. At 3 s or less the period is not positive and scheduleAtFixedRate
        // throws.
        val clientState: ClientState = clientComms.clientState
        // Pings go out 3 seconds ahead of the keep-alive interval
        val keepAliveInterval: Long =
            TimeUnit.NANOSECONDS.toMillis(clientState.keepAlive) - 3_000
        val pingRunnable = PingRunnable()
        // The first ping runs immediately, with a delay of 0.
        pingExecutor?.scheduleAtFixedRate(
            pingRunnable,
            0,
            keepAliveInterval,
            TimeUnit.MILLISECONDS
        )
    }

    inner class PingRunnable : Runnable {

        override fun run() {
            // Skips this run quietly while there is no connection or it is not connected.
            val connection = clientComms.c ?: return
            if (!(connection as ActiveConnectionImpl).state.isConnected) return

            try {
                val pingRequest = PingRequest((clientComms.c as ActiveConnectionImpl).clientId)
                clientComms.j(pingRequest, ProtocolLevelPayload())
            } catch (e: ClientException) {
                log.error(e, PingErrorMessage)
            }
        }
    }

    object PingErrorMessage : () -> String {
        override fun invoke(): String {
            return "PingRunnable occurred error"
        }
    }
}
