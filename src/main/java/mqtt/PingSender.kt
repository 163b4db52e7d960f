package mqtt

import logging.LoggerFactory
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttPingSender
import org.eclipse.paho.client.mqttv3.MqttToken
import org.eclipse.paho.client.mqttv3.internal.ClientComms
import org.eclipse.paho.client.mqttv3.internal.wire.MqttPingReq
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PingSender : MqttPingSender {

    lateinit var clientComms: ClientComms

    /**
     * The client hands over its comms when it is built; pings go out through them.
     */
    override fun init(comms: ClientComms) {
        clientComms = comms
    }

    /**
     * Pings run at the fixed rate that start() sets, so the client's own schedule is not needed.
     */
    override fun schedule(delayInMilliseconds: Long) {
    }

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

        // keepAlive is read in milliseconds. For example, 60 s gives 60,000 ms minus 3,000, a
        // 57,000 ms period. At 3 s or less the period is not positive and scheduleAtFixedRate
        // throws.
        // Pings go out 3 seconds ahead of the keep-alive interval
        val keepAliveInterval: Long = clientComms.keepAlive - 3_000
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
            val connection = clientComms.client ?: return
            if (!(connection as MqttAsyncClient).isConnected) return

            try {
                val pingRequest = MqttToken((clientComms.client as MqttAsyncClient).clientId)
                // A PINGREQ has no payload: one with a body (ProtocolLevelPayload's protocol-level byte)
                // is malformed, and the broker drops the connection on it.
                clientComms.sendNoWait(MqttPingReq(), pingRequest)
            } catch (e: MqttException) {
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
