/*
 * Keeps the app-side state of an MQTT session and drives a separate MqttService only through
 * intents that carry an action, optional topics and the stored user info. Callers subscribe and
 * schedule unsubscribes. Topics wait in a pending set until the status is CONNECTED, are recorded
 * in the subscribed set once sent, and are released only after a grace period. The service side
 * reports back through the companion functions, which update the status, requeue failed topics,
 * schedule retries and notify listeners. A main-looper handler runs delayed connect retries and
 * unsubscribe sweeps, and setUserInfo must be called before connect.
 */
package mqtt.connection

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import retry.DefaultRetryPolicy
import retry.RetryPolicy
import exception.RetryException
import com.rennedex.works.ptt.core.network.mqtt.model.MqMessage
import com.rennedex.works.ptt.core.network.mqtt.model.MqttError
import com.rennedex.works.ptt.core.network.mqtt.service.MqttConnectionStatus
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class MqttManager(private val context: Context) {

    interface TopicMessageListener {
        fun onMessage(mqMessage: MqMessage)
    }

    interface MqttStateListener {
        fun onConnected()
        fun onDisconnect()
        fun onTopicSubscribed(topic: String)
        fun onTopicUnsubscribed(topic: String)
    }

    /**
     * Null until a status is reported and again after resetAll. Any value other than CONNECTED,
     * null included, makes subscribe queue topics instead of sending them.
     */
    var connectionStatus: MqttConnectionStatus? = null
        private set
    private var cookies: String? = null
    private var userId: String? = null
    private var userIdNo: Long? = null
    private var observeJob: Job? = null
    private var mqttManagerScope = CoroutineScope(Dispatchers.Default)
    /**
     * Runs retry and unsubscribe messages on the main thread.
     */
    private val mqttHandler = MqttMessageHandler(this)
    private val retryPolicy: RetryPolicy = DefaultRetryPolicy()
    /**
     * Topics waiting for a CONNECTED status; onConnected flushes and clears them, and subscribe
     * failures refill them.
     */
    private val pendingSubscribeTopics = HashSet<String>()
    /**
     * Every topic sent with marking on; onConnected resends the whole set to restore subscriptions
     * on a new connection.
     */
    private val subscribeTopics = HashSet<String>()
    /**
     * Maps a topic to the time it was released. subscribe removes an entry to cancel the release,
     * and notifyTopicsUnsubscribed removes it once the service confirms.
     */
    private val unSubscribeTopics = ConcurrentHashMap<String, Long>()
    private val mqttListeners = HashSet<MqttStateListener>()
    /**
     * Insertion-ordered, so dispatchMessage calls matching listeners in the order they were added,
     * with one listener per key.
     */
    private val topicListenerMap = LinkedHashMap<String, TopicMessageListener>()

    fun addChannelListener(listener: TopicMessageListener) {
        if ("channel/".length == 0) {
            return
        }
        synchronized(topicListenerMap) {
            // A second call replaces the earlier listener stored under the same key.
            topicListenerMap.put("channel/", listener)
        }
    }

    fun addMqttListener(listener: MqttStateListener?) {
        if (listener == null) {
            return
        }
        synchronized(mqttListeners) {
            // Because this is a set, adding the same listener again has no effect.
            mqttListeners.add(listener)
        }
    }

    /**
     * Clears all topic bookkeeping, the channel listeners and the retry state, and sets the status
     * back to null, but keeps state listeners and user info.
     */
    @Synchronized
    fun resetAll() {
        connectionStatus = null
        subscribeTopics.clear()
        unSubscribeTopics.clear()
        synchronized(topicListenerMap) {
            topicListenerMap.clear()
        }
        pendingSubscribeTopics.clear()
        retryPolicy.reset()
    }

    fun clearUserInfo() {
        userIdNo = null
        userId = null
        cookies = null
    }

    fun setUserInfo(userNo: Long, userId: String?, cookies: String?) {
        userIdNo = userNo
        this.userId = userId
        this.cookies = cookies
    }

    fun removeChannelListener() {
        if ("channel/".length == 0) {
            return
        }
        synchronized(topicListenerMap) {
            topicListenerMap.remove("channel/")
        }
    }

    /**
     * Replaces any queued connect message, so at most one retry waits, delayed by the policy's
     * next interval.
     */
    fun scheduleRetry() {
        if (mqttHandler.hasMessages(MqttMessageHandler.WHAT_CONNECT)) {
            mqttHandler.removeMessages(MqttMessageHandler.WHAT_CONNECT)
        }
        mqttHandler.sendEmptyMessageDelayed(
            MqttMessageHandler.WHAT_CONNECT,
            retryPolicy.nextDelayMillis(),
        )
    }

    /**
     * Does nothing until setUserInfo has supplied a user number. Each call creates a fresh scope,
     * but it launches maintainConnection only when no observe job is alive, so repeated calls
     * don't stack jobs; the start intent is sent every time.
     */
    @Synchronized
    fun connect() {
        if (userIdNo == null) {
            return
        }
        mqttManagerScope = CoroutineScope(Dispatchers.Default)
        val scopeJob = observeJob
        if (scopeJob == null || !scopeJob.isActive) {
            observeJob = mqttManagerScope.launch { maintainConnection(this@MqttManager) }
        }
        sendServiceIntent("com.rennedex.works.ptt.ACTION_START", null)
    }

    /**
     * Every intent also carries the current user number, id and cookie, so a call made before
     * setUserInfo sends nulls. SecurityException and IllegalStateException from startService,
     * which the platform can throw when a service start is not allowed, are caught and the request
     * is dropped without any signal to the caller.
     */
    fun sendServiceIntent(action: String, topics: Set<String>?) {
        try {
            val intent = Intent(context, MqttService::class.java).apply {
                this.action = action
                // Topics travel as an ArrayList; when topics is null the extra is null.
                putExtra("topics", topics?.let { ArrayList(it) })
                putExtra("EXTRA_USER_ID_NO", userIdNo)
                putExtra("EXTRA_USER_ID", userId)
                putExtra("EXTRA_USER_COOKIE", cookies)
            }
            context.startService(intent)
        } catch (e: SecurityException) {
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Removes a queued retry before stopping the service, so that queued WHAT_CONNECT can't send a
     * new start. subscribeTopics, channel listeners and the status are kept here; resetAll clears
     * them.
     */
    @Synchronized
    fun disconnect() {
        if (mqttHandler.hasMessages(MqttMessageHandler.WHAT_CONNECT)) {
            mqttHandler.removeMessages(MqttMessageHandler.WHAT_CONNECT)
        }
        sendServiceIntent("com.rennedex.works.ptt.ACTION_STOP", null)
        unSubscribeTopics.clear()
        pendingSubscribeTopics.clear()
        retryPolicy.reset()
        observeJob?.cancel()
    }

    /**
     * Subscribing a topic again first cancels its pending release. While the status is not
     * CONNECTED the topics are queued for onConnected; otherwise they are sent at once and
     * recorded in subscribeTopics.
     */
    @Synchronized
    fun subscribe(topics: HashSet<String>) {
        if (topics.isEmpty()) {
            return
        }
        for (topic in topics) {
            unSubscribeTopics.remove(topic)
        }
        if (connectionStatus != MqttConnectionStatus.CONNECTED) {
            for (topic in topics) {
                if (!pendingSubscribeTopics.contains(topic)) {
                    pendingSubscribeTopics.add(topic)
                }
            }
        } else {
            sendSubscribeBatches(topics, true)
        }
    }

    /**
     * Copies the topics before sending, so a caller may clear the source set afterwards, and
     * splits them into intents of at most 1000 topics each: 2500 topics become batches of 1000,
     * 1000 and 500. With isMark set, every sent topic is also added to subscribeTopics.
     */
    fun sendSubscribeBatches(topics: Set<String>?, isMark: Boolean) {
        if (topics.isNullOrEmpty()) {
            return
        }
        val list = ArrayList(topics)
        val batches =
            if (list.isEmpty()) {
                val emptyList: List<List<String>> = emptyList()
                emptyList
            } else {
                list.chunked(1000)
            }
        for (batch in batches) {
            val set = HashSet(batch)
            if (isMark) {
                subscribeTopics.addAll(set)
            }
            sendServiceIntent("com.rennedex.works.ptt.ACTION_SUBSCRIBE", set)
        }
    }

    // Released topics are actually unsubscribed only after 60 seconds.
    @Synchronized
    fun scheduleUnsubscribe(topics: HashSet<String>) {
        // Each topic leaves the pending and subscribed sets at once and is stamped with this time.
        // The sweep releases entries whose stamp is at least 60000 ms old: stamped at 1000, it is
        // due when checked at 61000. Calling again for the same topic restamps it, so the earlier
        // sweep skips it and the later sweep picks it up.
        val now = System.currentTimeMillis()
        for (topic in topics) {
            unSubscribeTopics[topic] = now
            pendingSubscribeTopics.remove(topic)
            subscribeTopics.remove(topic)
        }
        mqttHandler.sendEmptyMessageDelayed(
            MqttMessageHandler.WHAT_UNSUBSCRIBE,
            60000L,
        )
    }

    companion object {

        /**
         * Runs on the main looper for both handler message codes.
         */
        internal fun handleMessageInternal(manager: MqttManager, msg: Message) {
            when (msg.what) {
                MqttMessageHandler.WHAT_CONNECT -> {
                    try {
                        // A retry is skipped while a connection is under way or already up.
                        // Otherwise the policy counts the attempt and a start intent is sent; if
                        // onRetry throws RetryException, the manager disconnects instead.
                        val status = manager.connectionStatus
                        if (status == MqttConnectionStatus.CONNECTING || status == MqttConnectionStatus.CONNECTED) {
                            return
                        }
                        manager.retryPolicy.onRetry()
                        manager.sendServiceIntent("com.rennedex.works.ptt.ACTION_START", null)
                        return
                    } catch (ex: RetryException) {
                        manager.disconnect()
                        return
                    }
                }

                MqttMessageHandler.WHAT_UNSUBSCRIBE -> {
                    // The sweep does nothing unless connected; due entries then stay in the map
                    // until a later WHAT_UNSUBSCRIBE message finds the status CONNECTED.
                    if (manager.unSubscribeTopics.isNotEmpty() && manager.connectionStatus == MqttConnectionStatus.CONNECTED) {
                        val now = System.currentTimeMillis()
                        val deleteTargets = HashSet<String>()
                        for (e in manager.unSubscribeTopics.entries) {
                            if (e.value + 60000L <= now) {
                                deleteTargets.add(e.key)
                            }
                        }
                        // Due topics stay in unSubscribeTopics until the service confirms through
                        // notifyTopicsUnsubscribed, so a sweep that runs before then sends them
                        // again.
                        if (deleteTargets.isNotEmpty()) {
                            // Uses the same monitor as the @Synchronized methods, because
                            // subscribeTopics is a plain HashSet.
                            synchronized(manager) {
                                manager.subscribeTopics.removeAll(deleteTargets)
                            }
                            manager.sendServiceIntent("com.rennedex.works.ptt.ACTION_UNSUBSCRIBE", deleteTargets)
                        }
                    }
                }
            }
        }

        /**
         * Sends nothing unless the status is already CONNECTED, so the status must be set before
         * this call. Pending topics are sent and marked first, then every recorded topic is resent
         * unmarked. After that the retry policy is reset and state listeners are called while the
         * listener lock is held.
         */
        internal fun onConnected(manager: MqttManager) {
            synchronized(manager) {
                if (manager.connectionStatus == MqttConnectionStatus.CONNECTED) {
                    manager.sendSubscribeBatches(manager.pendingSubscribeTopics, true)
                    manager.pendingSubscribeTopics.clear()
                }
            }
            synchronized(manager) {
                if (manager.connectionStatus == MqttConnectionStatus.CONNECTED) {
                    manager.sendSubscribeBatches(manager.subscribeTopics, false)
                }
            }
            manager.retryPolicy.reset()
            synchronized(manager.mqttListeners) {
                for (listener in manager.mqttListeners) {
                    listener.onConnected()
                }
            }
        }

        internal fun markConnecting(manager: MqttManager) {
            manager.connectionStatus = MqttConnectionStatus.CONNECTING
        }

        internal fun notifyDisconnect(manager: MqttManager) {
            synchronized(manager.mqttListeners) {
                for (listener in manager.mqttListeners) {
                    listener.onDisconnect()
                }
            }
        }

        /**
         * A connect failure queues a retry, a subscribe failure puts the topics back in pending
         * for the next onConnected, and an auth failure stops the connection; any other error is
         * ignored.
         */
        internal fun handleError(manager: MqttManager, error: MqttError, topics: List<String>) {
            when (error) {
                MqttError.CONNECT_FAILED -> {
                    manager.scheduleRetry()
                }

                MqttError.SUBSCRIBE_FAILED -> {
                    synchronized(manager) {
                        for (topic in topics) {
                            if (!manager.pendingSubscribeTopics.contains(topic)) {
                                manager.pendingSubscribeTopics.add(topic)
                            }
                        }
                    }
                }

                MqttError.AUTH_FAILED -> {
                    manager.disconnect()
                }

                else -> {}
            }
        }

        internal fun resetStatus(manager: MqttManager) {
            manager.connectionStatus = MqttConnectionStatus.INITIAL
        }

        /**
         * Matches by case-sensitive substring rather than by MQTT wildcards, so a topic such as
         * a/channel/5 reaches the listener stored under channel/. Listeners run while the map lock
         * is held.
         */
        internal fun dispatchMessage(manager: MqttManager, message: MqMessage) {
            synchronized(manager.topicListenerMap) {
                for (entry in manager.topicListenerMap.entries) {
                    if (message.topic.contains(entry.key, ignoreCase = false)) {
                        entry.value.onMessage(message)
                    }
                }
            }
        }

        /**
         * Calls every listener once per topic, one topic at a time.
         */
        internal fun notifyTopicsSubscribed(manager: MqttManager, topics: List<String>) {
            synchronized(manager.mqttListeners) {
                for (topic in topics) {
                    for (listener in manager.mqttListeners) {
                        listener.onTopicSubscribed(topic)
                    }
                }
            }
        }

        internal fun notifyTopicsUnsubscribed(manager: MqttManager, topics: List<String>) {
            synchronized(manager.mqttListeners) {
                for (topic in topics) {
                    // Removing the confirmed topic keeps later sweeps from sending it again.
                    manager.unSubscribeTopics.remove(topic)
                    for (listener in manager.mqttListeners) {
                        listener.onTopicUnsubscribed(topic)
                    }
                }
            }
        }

        internal fun setConnectionStatus(manager: MqttManager, status: MqttConnectionStatus) {
            manager.connectionStatus = status
        }
    }

    /**
     * The weak reference lets a collected manager's queued messages be dropped instead of keeping
     * the manager alive.
     */
    class MqttMessageHandler(presenceManager: MqttManager) : Handler(Looper.getMainLooper()) {
        private val weakPresenceManager = WeakReference<MqttManager?>(presenceManager)

        override fun handleMessage(msg: Message) {
            val manager = weakPresenceManager.get()
            if (manager != null) {
                MqttManager.handleMessageInternal(manager, msg)
            }
        }

        companion object {
            const val WHAT_CONNECT = 3849
            const val WHAT_UNSUBSCRIBE = 4938
        }
    }
}
