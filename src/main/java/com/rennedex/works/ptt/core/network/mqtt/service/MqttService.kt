/*
 * Runs an MQTT connection as an Android started service, driven by intents whose actions start,
 * stop, subscribe or unsubscribe. onStartCommand posts each action to one background
 * HandlerThread, so handleIntentAction runs one action at a time. Starting builds a fresh
 * MqttAsyncClient for the resolved broker URL, parses a user name and password from the cookie
 * extra and connects asynchronously. Results come back through callback objects and through this
 * service's MqttCallback methods. Each change is published as an MqttEvent on MqttEventBus, paired
 * with the connection status at the moment of publishing.
 */
package com.rennedex.works.ptt.core.network.mqtt.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process
import app.mqtt.event.MqttConnectionState
import app.mqtt.event.MqttEvent
import app.mqtt.event.MqttEventBus
import com.rennedex.works.ptt.core.network.mqtt.model.MqMessage
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError
import com.rennedex.works.ptt.core.network.url.CommonServerUrl
import device.id.DeviceClientIdFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LoggerFactory
import mqtt.MqttConnectionCallback
import mqtt.MqttErrorLogMessage
import mqtt.MqttSubscribeCallback
import mqtt.MqttUnsubscribeCallback
import mqtt.PingSender
import server.ServerUrlResolver
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.MqttPersistenceException
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import useragent.NetworkUtil

/**
 * MQTT 커넥션 관리.
 *
 */
class MqttService : Service(), MqttCallback {

    companion object {
        /**
         * Each action name is this prefix plus a dot and the name, e.g. ACTION_START is
         * "com.rennedex.works.ptt.ACTION_START".
         */
        private const val PREFIX = "com.rennedex.works.ptt"
        const val ACTION_START = "$PREFIX.ACTION_START"
        const val ACTION_STOP = "$PREFIX.ACTION_STOP"
        const val ACTION_SUBSCRIBE = "$PREFIX.ACTION_SUBSCRIBE"
        const val ACTION_UNSUBSCRIBE = "$PREFIX.ACTION_UNSUBSCRIBE"
        /**
         * Must hold a String ArrayList; without it the subscribe and unsubscribe branches return
         * with no event.
         */
        const val EXTRA_TOPICS = "topics"
        /**
         * Read only by ACTION_START: a missing user number becomes 0, and a missing id or cookie
         * becomes an empty string.
         */
        const val EXTRA_USER_ID_NO = "EXTRA_USER_ID_NO"
        const val EXTRA_USER_ID = "EXTRA_USER_ID"
        const val EXTRA_USER_COOKIE = "EXTRA_USER_COOKIE"
        private val logger = LoggerFactory.getLogger("MqttService")

        /**
         * Handles the start, stop, subscribe and unsubscribe actions on the handler thread.
         */
        private fun handleIntentAction(intent: Intent, service: MqttService, startId: Int) {
            // Any other action falls through the when and does nothing.
            when (intent.action) {
                ACTION_START -> {
                    // When already connected, the Connected state is only sent again and the
                    // client is not rebuilt.
                    if (service.getConnectionStatus() == MqttConnectionStatus.CONNECTED && service.isConnected()) {
                        service.publishServiceEvent(MqttConnectionState.Connected)
                        return
                    }
                    // A connect already in flight is left alone, and no event is sent.
                    if (service.getConnectionStatus() == MqttConnectionStatus.CONNECTING) {
                        return
                    }
                    val userIdNo = intent.getLongExtra(EXTRA_USER_ID_NO, 0L)
                    val userId = intent.getStringExtra(EXTRA_USER_ID).orEmpty()
                    val userCookie = intent.getStringExtra(EXTRA_USER_COOKIE).orEmpty()

                    try {
                        val realServerURI =
                            ServerUrlResolver.resolveUrl(CommonServerUrl.MQTT)
                        val persistence = MemoryPersistence()
                        // Any previous client is torn down first, so its threads and callback do
                        // not run next to the replacement; closeClient does not wait for the
                        // broker.
                        service.mqttClient?.let { service.closeClient(it) }
                        // The client id is built from the device and the user number and id;
                        // PingSender is passed to the client for its keep-alive pings.
                        service.mqttClient = MqttAsyncClient(
                            realServerURI,
                            DeviceClientIdFactory.createClientId(service, userIdNo, userId),
                            persistence,
                            PingSender()
                        ).apply {
                            // registers the service as the client's callback
                            setCallback(service)
                        }
                        // The status is reset before the Initialize event, so the event carries
                        // INITIAL.
                        service.setConnectionStatus(MqttConnectionStatus.INITIAL)
                        service.publishServiceEvent(MqttConnectionState.Initialize)
                    } catch (mqEx: MqttException) {
                        // On an init failure the client is dropped and the whole service stops
                        // without publishing an error event; the client id is rebuilt here only
                        // for the log.
                        val log = MqttErrorLogMessage(
                            MqttError.INIT_FAILED,
                            "MqttService " + "initConnectionToBroker / " + DeviceClientIdFactory.createClientId(service, userIdNo, userId),
                        )
                        logger.d(mqEx, log)
                        service.mqttClient = null
                        service.stopSelf()
                        return
                    } catch (ex: Exception) {
                        // Any other exception takes the same path, and its log notes that it was
                        // not an MqttException.
                        val log = MqttErrorLogMessage(
                            MqttError.INIT_FAILED,
                            "MqttService " +
                                "initConnectionToBroker / " +
                                DeviceClientIdFactory.createClientId(service, userIdNo, userId) +
                                " (This Error is filtered from MqttException)",
                        )
                        logger.d(ex, log)
                        service.mqttClient = null
                        service.stopSelf()
                        return
                    }
                    // See parseClientId and parseServerCookie for how the cookie is split, with
                    // worked examples.
                    val clientId = parseClientId(userCookie, userIdNo)
                    val password = parseServerCookie(userCookie).toCharArray()
                    // The client built above is not connected yet and the status was just set to
                    // INITIAL, so as the code stands neither check returns here.
                    val isConnected = service.isConnected()
                    if (isConnected) {
                        return
                    }
                    if (service.getConnectionStatus() == MqttConnectionStatus.CONNECTING) {
                        return
                    }

                    // CONNECTING is set before connect, so a second ACTION_START that arrives
                    // meanwhile returns at the early check.
                    service.setConnectionStatus(MqttConnectionStatus.CONNECTING)
                    service.publishServiceEvent(MqttConnectionState.Connecting)
                    try {
                        // With a clean session the broker keeps no subscriptions between connects,
                        // so topics must be subscribed again after each connect; keep-alive is 60
                        // seconds.
                        val options = MqttConnectOptions().apply {
                            isCleanSession = true
                            userName = clientId
                            setPassword(password.clone())
                            keepAliveInterval = 60
                        }

                        // connect returns at once, and the outcome of the handshake goes to
                        // MqttConnectionCallback; only exceptions thrown synchronously reach the
                        // catches below.
                        service.mqttClient?.connect(options, null, MqttConnectionCallback(service))

                    } catch (pEx: MqttPersistenceException) {
                        // A persistence failure is reported like any other connect failure.
                        service.setConnectionStatus(MqttConnectionStatus.NOTCONNECTED_UNKNOWN_REASON)
                        val e = MqttError.CONNECT_FAILED
                        logError(e, pEx, "connectToBroker / $clientId")
                        publishError(service, e)
                    } catch (mqEx: MqttException) {
                        val log = "MqttService connectToBroker / $clientId"
                        // MQTT error code = 5 means that authentication failed.
                        if (mqEx.reasonCode == 5) {
                            // Bad credentials get their own status and AUTH_FAILED, so listeners
                            // can tell them apart from other connect failures.
                            service.setConnectionStatus(MqttConnectionStatus.NOTCONNECTED_AUTH_FAILED)
                            val e = MqttError.AUTH_FAILED
                            logError(e, mqEx, log)
                            publishError(service, e)
                        } else {
                            service.setConnectionStatus(MqttConnectionStatus.NOTCONNECTED_UNKNOWN_REASON)
                            val e = MqttError.CONNECT_FAILED
                            logError(e, mqEx, log)
                            publishError(service, e)
                        }
                    } catch (ex: Exception) {
                        // Unlike init failures, connect failures keep the service and its client
                        // and publish an Error event instead.
                        service.setConnectionStatus(MqttConnectionStatus.NOTCONNECTED_UNKNOWN_REASON)
                        val e = MqttError.CONNECT_FAILED
                        logError(e, ex, "connectToBroker / $clientId")
                        publishError(service, e)
                    }
                }

                ACTION_STOP -> {
                    service.disconnectFromBroker()
                    // Stopping with this startId leaves the service running if a later start
                    // request has already arrived.
                    service.stopSelf(startId)
                }

                ACTION_SUBSCRIBE -> {
                    val topicsList = intent.getStringArrayListExtra(EXTRA_TOPICS) ?: return
                    // Subscribing while disconnected is reported as SUBSCRIBE_FAILED and not
                    // queued.
                    if (!service.isConnected()) {
                        publishError(service, MqttError.SUBSCRIBE_FAILED)
                        return
                    }
                    // Null entries are dropped, so topics can be shorter than topicsList; the
                    // callback receives both.
                    val topics = topicsList.filterNotNull().toTypedArray()
                    // Every topic is requested at QoS 0, which is at-most-once delivery.
                    val qos = IntArray(topics.size) { 0 }

                    try {
                        // The broker's acknowledgement or failure arrives later at
                        // MqttSubscribeCallback.
                        service.mqttClient?.subscribe(topics, qos, null, MqttSubscribeCallback(service, topicsList, topics))

                    } catch (mqEx: MqttException) {
                        val log = "MqttService " + "subscribeToTopic / " + topics.contentToString()
                        val e = MqttError.SUBSCRIBE_FAILED
                        logError(e, mqEx, log)
                        publishError(service, e)
                    }
                }

                ACTION_UNSUBSCRIBE -> {
                    val topicsList = intent.getStringArrayListExtra(
                        EXTRA_TOPICS
                    ) ?: return
                    // As with subscribe, the request is refused with an error event while
                    // disconnected.
                    if (!service.isConnected()) {
                        publishError(service, MqttError.UNSUBSCRIBE_FAILED)
                        return
                    }
                    val topics = topicsList.filterNotNull().toTypedArray()

                    try {
                        service.mqttClient?.unsubscribe(topics, null, MqttUnsubscribeCallback(service,topicsList, topics))
                    } catch (mqEx: MqttException) {
                        val log = "MqttService " + "unsubscribeToTopic / " + topics.contentToString()
                        val e = MqttError.UNSUBSCRIBE_FAILED
                        logError(e, mqEx, log)
                        publishError(service, e)
                    }
                }
            }
        }

        /**
         * Builds the MQTT user name from the location cookie and the user number.
         */
        private fun parseClientId(userCookie: String, userIdNo: Long): String {
            // For "WORKS_RE_LOC=kr1; NEO_SES=abc" and user number 42 this gives works.kr1.42.
            // Without the marker substringAfter returns the whole cookie, so the text before its
            // first ';' is used, and an empty cookie gives works..42.
            return "works." + userCookie.substringAfter("WORKS_RE_LOC=", userCookie).substringBefore(";") + "." + userIdNo
        }

        /**
         * Reads the session cookie value, quoted or not, used as the MQTT password.
         */
        private fun parseServerCookie(userCookie: String): String {
            if (userCookie.isEmpty()) {
                return ""
            }
            // As with the client id, a missing NEO_SES= marker makes the text before the cookie's
            // first ';' the password.
            val session = userCookie.substringAfter("NEO_SES=", userCookie).substringBefore(";")
            // The quoted form is tried when the first read starts with a quote.
            return if (session.startsWith("\"")) {
                // The second read lets a quoted value contain ';'. For NEO_SES="a;b"; x the first
                // read gives "a (with its quote), so the quoted read runs and returns a;b.
                userCookie.substringAfter("NEO_SES=\"", userCookie).substringBefore("\"")
            } else {
                session
            }
        }

        fun logError(error: MqttError, throwable: Throwable, context: String) {
            // Wraps the error and context in an MqttErrorLogMessage and logs it with the
            // throwable; nothing is published.
            val message = MqttErrorLogMessage(error, context)
            logger.d(throwable, message)
        }

        fun publishError(service: MqttService, error: MqttError) {
            // The Error event carries an empty list, and like every event it is paired with the
            // current status.
            service.publishServiceEvent(MqttConnectionState.Error(error, listOf()))
        }

        fun setConnectionStatus(service: MqttService, status: MqttConnectionStatus) {
            // Lets code outside the class reach the private setter; this sends no event.
            service.setConnectionStatus(status)
        }
    }


    /**
     * Replaced on each start, and set to null on init failure, disconnect and destroy.
     */
    private var mqttClient: MqttAsyncClient? = null
    /**
     * Stays null until the first start; every published event carries its value at publish time.
     */
    private var connectionStatus: MqttConnectionStatus? = null

    /**
     * limitedParallelism(1) runs the launched publishes one at a time on the IO pool.
     */
    private val serviceScope: CoroutineScope = CoroutineScope(
        Dispatchers.IO.limitedParallelism(1)
    )

    /**
     * Created in onCreate. Intent actions and the task-removed teardown are posted to this thread,
     * so they run one after another.
     */
    private var thread: HandlerThread? = null
    private var handler: Handler? = null


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val action = intent.action
        // A null or empty action goes to the default handling, and nothing is posted.
        val isActionValid = action.isNullOrEmpty().not()
        if (isActionValid.not()) {
            return super.onStartCommand(intent, flags, startId)
        }
        handler?.post { handleIntentAction(intent, this@MqttService, startId) }
        // START_NOT_STICKY: the system does not recreate the service on its own after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding is refused. Callers drive the service with start intents and hear back through
        // the event bus.
        return null
    }

    override fun onCreate() {
        super.onCreate()

        val thread = HandlerThread(
            "MqttService Thread.",
            Process.THREAD_PRIORITY_BACKGROUND
        )
        // The thread must be running before its looper is read, or the looper is null.
        thread.start()

        this.handler = Handler(thread.looper)
        this.thread = thread

    }

    override fun onDestroy() {
        super.onDestroy()

        // quit drops any actions still queued. The client is then closed without a broker
        // DISCONNECT, and no Disconnected event is sent.
        thread?.quit()
        thread = null
        mqttClient?.let { closeClient(it) }
        mqttClient = null
    }

    /**
     * User removed the app from recently apps.
     * Then disconnect from broker and stop service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // on App Killed.
        handler?.post {
            // Posting puts the teardown behind any action already queued on the same thread.
            disconnectFromBroker()
            stopSelf()
        }
    }

    // Connection to the broker was lost.
    override fun connectionLost(throwable: Throwable) {
        // The network check chooses which NOTCONNECTED status the ConnectionLost event carries;
        // nothing in this method reconnects.
        connectionStatus = if (NetworkUtil.isNetworkAvailable(this)) {
            MqttConnectionStatus.NOTCONNECTED_UNKNOWN_REASON
        } else {
            MqttConnectionStatus.NOTCONNECTED_WAITING_FOR_INTERNET
        }
        publishServiceEvent(MqttConnectionState.ConnectionLost)
    }


    // A message arrived on a subscribed topic.
    override fun messageArrived(topic: String, message: MqttMessage?) {
        if (topic.isEmpty()) {
            return
        }
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        val mqMessage = MqMessage(topic, String(message!!.payload))
        publishServiceEvent(MqttConnectionState.MessageArrived(mqMessage))
    }

    // Delivery of a published message completed.
    override fun deliveryComplete(token: IMqttDeliveryToken?) {

    }

    private fun disconnectFromBroker() {
        // Returns at once unless connected, so a client that is still connecting is left as it is
        // and no Disconnected event is sent.
        if (!isConnected())
            return

        try {
            mqttClient?.disconnect()
            mqttClient?.close()
        } catch (mqEx: MqttException) {
            logError(MqttError.DISCONNECT_FAILED, mqEx, "MqttService disconnectFromBroker")

        } finally {
            // Once past the connected check, this runs even on failure: the client is always
            // cleared and the status becomes NOTCONNECTED_USER_DISCONNECT with a Disconnected
            // event.
            mqttClient = null
            connectionStatus = MqttConnectionStatus.NOTCONNECTED_USER_DISCONNECT
            publishServiceEvent(MqttConnectionState.Disconnected)
        }
    }

    private fun closeClient(client: MqttAsyncClient) {
        try {
            // No quiesce, no DISCONNECT packet and no wait: the defaults block for up to 40 s on a
            // client that is connecting or not connected.
            client.disconnectForcibly(0, 0, false)
        } catch (mqEx: MqttException) {
            logError(MqttError.DISCONNECT_FAILED, mqEx, "MqttService closeClient")
        }
        // close has its own try, so it still runs when the forced disconnect throws.
        try {
            client.close()
        } catch (mqEx: MqttException) {
            logError(MqttError.DISCONNECT_FAILED, mqEx, "MqttService closeClient")
        }
    }

    /**
     * With no client, the service counts as not connected.
     */
    private fun isConnected(): Boolean = mqttClient?.isConnected ?: false

    private fun setConnectionStatus(status: MqttConnectionStatus?) {
        // Accepts null and sends no event; callers publish on their own.
        connectionStatus = status
    }

    private fun getConnectionStatus() = connectionStatus

    /**
     * Publish to event bus.
     */
    internal fun publishServiceEvent(event: MqttConnectionState) {
        // The status is read when this is called, so each event carries the status of that
        // moment.
        val status = connectionStatus
        // The bus call runs in the coroutine, so this method returns without waiting for delivery.
        serviceScope.launch {
            MqttEventBus.publish(MqttEvent(event, status))
        }
    }

}
