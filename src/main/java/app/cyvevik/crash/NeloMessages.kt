/*
 * Queues log records in a local store and uploads them from one background handler thread. Records
 * enter through enqueueEvent, which stores them and then either requests an immediate flush or
 * schedules a delayed one; FlushWorker turns those requests into sendData or sendCrash calls on
 * its own looper. Both senders read batches per API URL from the store, post each batch, and
 * delete it unless the response calls for a retry. flushCrashesBlocking lets a caller wait,
 * through flushLock and flushCondition, until the worker has tried to send crash logs. Store reads
 * are serialized by synchronizing on the storage adapter, and network changes re-arm the delayed
 * flush.
 */
package app.cyvevik.crash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import app.config.SdkSettings
import app.error2.ErrorCodeException
import app.error2.WrappedException
import app.logger.AppLogger
import app.logging4.LogRecord
import app.cyvevik.common.AppInfoUtils
import app.cyvevik.common.HttpPoster
import app.cyvevik.common.NeloLocalData
import app.cyvevik.util.Logger2
import com.naver.nelo.sdk.android.TrackingConsent
import com.naver.nelo.sdk.android.log.LogType
import app.cyvevik.consent.ConsentOverride
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import app.cyvevik.storage.AppVersionStore

@SuppressLint("StaticFieldLeak")
object NeloMessages : NetworkChangeReceiver.NetworkListener {
    /**
     * Message codes handled by WorkerHandler; FlushWorker also uses them to drop a request whose
     * code is already queued.
     */
    private const val WHAT_FLUSH_QUEUE = 3
    private const val WHAT_DELETE_ALL = 4
    private const val WHAT_FLUSH_DELAY = 5
    private const val WHAT_FLUSH_QUEUE_CRASH = 6
    /**
     * Upper bound for one record's estimated size; a record estimated at 600000 is larger than
     * 524288 and is rejected before it reaches the store.
     */
    private const val MAX_ITEM_SIZE = 524288
    /**
     * Longest time, in milliseconds, that flushCrashesBlocking waits for the worker's signal
     * before going on.
     */
    private const val WAIT_FLUSH_DONE = 2000L

    @JvmStatic
    val storageAdapter: AppVersionStore
        get() = mStorageAdapter
    @JvmField
    val context = AppLogger.context
    /**
     * Declared before the init block, so the worker thread and its handler exist when init calls
     * scheduleDelayedFlush.
     */
    private val mWorker = FlushWorker()
    private var mStorageAdapter: AppVersionStore = AppVersionStore
    /**
     * When true, the next enqueueEvent requests an immediate flush instead of a delayed one and
     * then resets it to false.
     */
    @JvmField
    var flushInProgress = false
    /**
     * Pairs a crash flush request with its completion: the caller holds this lock while it waits,
     * and the worker takes it before signalling.
     */
    @JvmField
    val flushLock: ReentrantLock = ReentrantLock()
    @JvmField
    val flushCondition: Condition = flushLock.newCondition()

    /**
     * Runs on first use of the object: it registers for network change callbacks and arms the
     * first delayed flush.
     */
    init {
        NetworkChangeReceiver.listeners.add(this)
        scheduleDelayedFlush()
    }

    @JvmStatic
    fun enqueueEvent(log: LogRecord) {
        try {
            if (SdkSettings.trackingConsent == TrackingConsent.NOT_GRANTED && !ConsentOverride.enabled) {
                Logger2.logInfo(
                    NeloLocalData.innerLogger,
                    "enqueueEventMessage, trackingConsent = " + SdkSettings.trackingConsent,
                    null
                )
                return
            }

            // Ignore the body that exceeds MAX_ITEM_SIZE.
            val itemSize = log.estimateSize()
            if (itemSize > MAX_ITEM_SIZE) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger, "Can't write data with size " + itemSize
                            + " (max item size is " + MAX_ITEM_SIZE + ")", null
                )
                return
            }
            // The store is locked for the insert and the flush decision together, so the result is
            // judged against the state this insert left.
            synchronized(mStorageAdapter) {
                val resultID = mStorageAdapter.insertLog(log)
                Logger2.logInfo(
                    NeloLocalData.innerLogger, "enqueueEventMessage insert result: $resultID",
                    null
                )
                // A negative result is logged as a failure, but the flush decision below still
                // runs for it.
                if (resultID < 0) {
                    Logger2.logWarn(
                        NeloLocalData.innerLogger,
                        "Failed to enqueue the event $resultID", null
                    )
                }
                // A result of -2, a result at or above maxEvents, or a pending flushInProgress
                // asks the worker to flush at once; with maxEvents of 50, a result of 50 flushes
                // now while 49 only schedules the delayed flush.
                if (resultID == -2 || resultID >= SdkSettings.maxEvents || flushInProgress) {
                    requestFlushQueue()
                    // Outside the main process the worker will not upload, so FlushBroadcaster is
                    // also asked to flush.
                    if (!AppInfoUtils.isMainProcess(context)) {
                        FlushBroadcaster.flush()
                    }
                    flushInProgress = false
                } else {
                    scheduleDelayedFlush()
                    if (!AppInfoUtils.isMainProcess(context)) {
                        FlushBroadcaster.flush()
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.logInfo(
                NeloLocalData.innerLogger, "NeloMessages, enqueueEventMessage error:$e",
                null
            )
        }
    }

    /**
     * Asks the worker to run sendData soon; FlushWorker drops the request if a FLUSH_QUEUE message
     * is already waiting.
     */
    @JvmStatic
    fun requestFlushQueue() {
        val msg = Message.obtain()
        msg.what = WHAT_FLUSH_QUEUE
        mWorker.sendMessage(msg)
    }

    /**
     * Flushes the queued crash logs on the worker thread and waits up to [WAIT_FLUSH_DONE] ms for it.
     * Outside the main process a flush broadcast is sent instead.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun flushCrashesBlocking() {
        // In a secondary process the broadcast is fire and forget: this branch does not wait for
        // any upload to finish.
        if (!AppInfoUtils.isMainProcess(context)) {
            val intent = Intent()
            intent.setAction("com.naver.nelo.sdk.android.flush")
            intent.putExtra("MSG", WHAT_FLUSH_QUEUE)
            FlushBroadcaster.context.sendBroadcast(intent)
            // Records when the broadcast went out on the FlushBroadcaster object.
            FlushBroadcaster.lastBroadcastTime = System.currentTimeMillis()
        } else {
            flushLock.lock()
            try {
                val msg = Message.obtain()
                msg.what = WHAT_FLUSH_QUEUE_CRASH
                mWorker.sendMessage(msg)
                val timeStart = System.currentTimeMillis()
                // Returns on the worker's signalAll or after WAIT_FLUSH_DONE, whichever comes
                // first; the logged duration shows which was closer.
                flushCondition.await(WAIT_FLUSH_DONE, TimeUnit.MILLISECONDS)
                val timeEnd = System.currentTimeMillis()
                Logger2.logInfo(
                    NeloLocalData.innerLogger,
                    "Sending crash for duration: " + (timeEnd - timeStart), null
                )
            } finally {
                flushLock.unlock()
            }
        }
    }

    @JvmStatic
    fun scheduleDelayedFlush() {
        val msg = Message.obtain()
        msg.what = WHAT_FLUSH_DELAY
        val delay = SdkSettings.timeoutMillis.toLong()
        mWorker.postDelayedMessage(msg, delay)
    }

    @JvmStatic
    val isNetworkConnected: Boolean
        get() {
            if (context == null) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger,
                    "NetworkUtil,isConnectedByNetworkCapabilities :  context is null ", null
                )
                return false
            }
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isNetworkConnected = false
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                isNetworkConnected =
                    networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            return isNetworkConnected
        }

    /**
     * **On worker thread** Sends the queued crash logs of every URL in batches and deletes
     * each batch once it has been handled.
     *
     * [.sendData]
     */
    @JvmStatic
    fun sendCrash() {
        // Consent must be exactly GRANTED, the network must be connected and the process must be
        // the main one; if one of these checks throws, the exception is logged and sending goes
        // on.
        try {
            if (SdkSettings.trackingConsent != TrackingConsent.GRANTED) {
                Logger2.logInfo(
                    NeloLocalData.innerLogger,
                    "sendCrash, trackingConsent = " + SdkSettings.trackingConsent,
                    null
                )
                return
            }
            if (!isNetworkConnected) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger,
                    "sendCrash, Network not Available",
                    null
                )
                return
            }
            if (!AppInfoUtils.isMainProcess(context)) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger,
                    "sendCrash, not in Main process", null
                )
                return
            }
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger,
                "NeloMessages, sendCrash checking failed", e
            )
        }
        val uriList: List<String>
        // The URL list is taken once; each URL is then drained in batches until the store reports
        // no events left or a break stops that URL.
        synchronized(mStorageAdapter) {
            uriList = mStorageAdapter.getApiUrls(LogType.CRASH.getValue())
        }
        for (apiUrl in uriList) {
            var result: Int
            do {
                val metaAndDataString: Array<String?>?
                synchronized(mStorageAdapter) {
                    metaAndDataString = mStorageAdapter.generateDataString(
                        apiUrl,
                        LogType.CRASH.getValue()
                    )
                }
                if (metaAndDataString == null) {
                    Logger2.logInfo(
                        NeloLocalData.innerLogger,
                        "NeloMessages, sendCrash generateDataString result is null, url = $apiUrl",
                        null
                    )
                    break
                } else {
                    // Element 0 is the id passed to deleteEvents for this batch and element 1 is
                    // the request body.
                    val lastID = metaAndDataString[0]
                    val data = metaAndDataString[1].toString()
                    Logger2.logInfo(NeloLocalData.innerLogger, "NeloMessages, sendCrash", null)
                    try {
                        HttpPoster.postRequest(apiUrl, data)
                    } catch (e: WrappedException) {
                        val reason = "Connection error: " + e.message
                        if (!TextUtils.isEmpty(reason)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendCrash $reason. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        break
                    } catch (e: ErrorCodeException) {
                        val statusCode = e.code
                        // 403 and 5xx responses keep the events for a later retry
                        val isNeedRemove =
                            statusCode != HttpURLConnection.HTTP_FORBIDDEN && (statusCode < 500 || statusCode >= 600)
                        val reason = "ResponseErrorException: " + e.message
                        if (!TextUtils.isEmpty(reason)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendCrash $reason. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        if (!isNeedRemove) {
                            break
                        }
                    } catch (e: Exception) {
                        val reason = "Exception: " + e.message
                        if (!TextUtils.isEmpty(reason)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendCrash $reason. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        break
                    } catch (e: Throwable) {
                        if (!TextUtils.isEmpty(null)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendCrash null. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        Logger2.logInfo(
                            NeloLocalData.innerLogger,
                            "NeloMessages, sendCrash Events being flushing. [lastId = $lastID, url = $apiUrl]",
                            null
                        )
                        val left = mStorageAdapter.deleteEvents(lastID, LogType.CRASH.getValue(), apiUrl)
                        Logger2.logInfo(
                            NeloLocalData.innerLogger,
                            "NeloMessages,sendCrash Events flushed. [left = " + left + ", url = " + apiUrl + "]",
                            null
                        )
                        throw e
                    }
                    if (!TextUtils.isEmpty(null)) {
                        Logger2.logWarn(
                            NeloLocalData.innerLogger,
                            "NeloMessages, sendCrash null. [lastId = $lastID, url = $apiUrl]",
                            null
                        )
                    }
                    Logger2.logInfo(
                        NeloLocalData.innerLogger,
                        "NeloMessages, sendCrash Events being flushing. [lastId = $lastID, url = $apiUrl]",
                        null
                    )
                    // deleteEvents returns the number of events still left for this URL and type;
                    // the loop asks for another batch while it is above zero.
                    result = mStorageAdapter.deleteEvents(lastID, LogType.CRASH.getValue(), apiUrl)
                    Logger2.logInfo(
                        NeloLocalData.innerLogger,
                        "NeloMessages,sendCrash Events flushed. [left = $result, url = $apiUrl]",
                        null
                    )
                }
            } while (result > 0)
        }
    }

    /**
     * **On worker thread** Removes expired logs, sends the queued crash logs first and then
     * all queued logs of every URL.
     *
     * [.sendCrash], [.scheduleDelayedFlush]
     */
    @JvmStatic
    fun sendData() {
        try {
            try {
                // Crash events older than maxSessionAgeMillis are dropped; normal events use
                // oneDayMillis, so with a one day setting an event stored 25 hours ago is removed.
                mStorageAdapter.deleteOldEvents(
                    System.currentTimeMillis() - SdkSettings.maxSessionAgeMillis,
                    LogType.CRASH.getValue()
                )
                mStorageAdapter.deleteOldEvents(
                    System.currentTimeMillis() - SdkSettings.oneDayMillis,
                    LogType.NORMAL.getValue()
                )
            } catch (e: Exception) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger,
                    "NeloMessages, sendData deleteOldEvents failed", e
                )
            }
            if (SdkSettings.trackingConsent != TrackingConsent.GRANTED) {
                Logger2.logInfo(
                    NeloLocalData.innerLogger,
                    "sendData, trackingConsent = " + SdkSettings.trackingConsent,
                    null
                )
                return
            }
            if (!isNetworkConnected) {
                Logger2.logWarn(
                    NeloLocalData.innerLogger,
                    "sendData, Network not Available",
                    null
                )
                return
            }
            if (!AppInfoUtils.isMainProcess(context)) {
                Logger2.logWarn(NeloLocalData.innerLogger, "sendData, not in Main process", null)
                return
            }
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger,
                "NeloMessages, sendData checking failed", e
            )
        }
        // Crash logs are sent first, so they leave before the general batches and do not wait
        // behind them.
        sendCrash()
        val uriList: List<String>
        synchronized(mStorageAdapter) {
            // A null type is passed here and to generateDataString and deleteEvents, unlike the
            // crash pass, which names LogType.CRASH.
            uriList = mStorageAdapter.getApiUrls(null)
        }
        for (apiUrl in uriList) {
            var result: Int
            do {
                val metaAndDataString: Array<String?>?
                synchronized(mStorageAdapter) {
                    metaAndDataString = mStorageAdapter.generateDataString(
                        apiUrl,
                        null
                    )
                }
                if (metaAndDataString == null) {
                    Logger2.logInfo(
                        NeloLocalData.innerLogger,
                        "NeloMessages, generateDataString result is null, url = $apiUrl",
                        null
                    )
                    break
                } else {
                    val lastID = metaAndDataString[0]
                    val data = metaAndDataString[1].toString()
                    Logger2.logInfo(NeloLocalData.innerLogger, "NeloMessages, sendData", null)
                    try {
                        HttpPoster.postRequest(apiUrl, data)
                    } catch (e: WrappedException) {
                        val reason = "Connection error: ${e.message}"
                        if (!TextUtils.isEmpty(reason)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendData $reason. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        // The batch stays stored after a connection error and is retried on a
                        // later flush.
                        break
                    } catch (e: ErrorCodeException) {
                        val statusCode = e.code
                        // 403 and 5xx responses keep the events for a later retry
                        val isNeedRemove =
                            statusCode != HttpURLConnection.HTTP_FORBIDDEN && (statusCode < 500 || statusCode >= 600)
                        val reason = "ResponseErrorException: " + e.message
                        if (!TextUtils.isEmpty(reason)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendData $reason. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        if (!isNeedRemove) {
                            break
                        }
                    } catch (e: Exception) {
                        val reason = "Exception: " + e.message
                        if (!TextUtils.isEmpty(reason)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendData $reason. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        break
                    } catch (e: Throwable) {
                        if (!TextUtils.isEmpty(null)) {
                            Logger2.logWarn(
                                NeloLocalData.innerLogger,
                                "NeloMessages, sendData null. [lastId = $lastID, url = $apiUrl]",
                                null
                            )
                        }
                        Logger2.logInfo(
                            NeloLocalData.innerLogger,
                            "NeloMessages, sendData Events being flushing. [lastId = $lastID, url = $apiUrl]",
                            null
                        )
                        val left = mStorageAdapter.deleteEvents(lastID, null, apiUrl)
                        Logger2.logInfo(
                            NeloLocalData.innerLogger,
                            "NeloMessages, sendData Events flushed. [left = " + left + ", url = " + apiUrl + "]",
                            null
                        )
                        throw e
                    }
                    if (!TextUtils.isEmpty(null)) {
                        Logger2.logWarn(
                            NeloLocalData.innerLogger,
                            "NeloMessages, sendData null. [lastId = $lastID, url = $apiUrl]",
                            null
                        )
                    }
                    Logger2.logInfo(
                        NeloLocalData.innerLogger,
                        "NeloMessages, sendData Events being flushing. [lastId = $lastID, url = $apiUrl]",
                        null
                    )
                    // Remaining count for this URL; zero or less ends the loop and moves to the
                    // next URL.
                    result = mStorageAdapter.deleteEvents(lastID, null, apiUrl)
                    Logger2.logInfo(
                        NeloLocalData.innerLogger,
                        "NeloMessages, sendData Events flushed. [left = $result, url = $apiUrl]",
                        null
                    )
                }
            } while (result > 0)
        }
    }

    /**
     * Each connectivity change re-arms the delayed flush, subject to the same duplicate check in
     * postDelayedMessage.
     */
    override fun onNetworkChanged() {
        scheduleDelayedFlush()
    }

    /**
     * Single background thread that owns the handler; every flush, crash send and delete runs here
     * one message at a time, so sendData and sendCrash never overlap.
     */
    class FlushWorker : HandlerThread("Nelo.FlushWorkerThread", 1) {
        private val mHandler: Handler
        /**
         * Guards the duplicate check and the send together, so two callers cannot both see no
         * pending message and both queue one.
         */
        val lock: Any = Any()

        init {
            // The thread must be started before the looper is read, because the looper exists only
            // once the thread runs.
            start()
            val looper = looper
            mHandler = WorkerHandler(looper)
        }

        fun sendMessage(m: Message) {
            synchronized(lock) {
                when {
                    mHandler == null -> {
                        Logger2.logWarn(
                            NeloLocalData.innerLogger,
                            "NeloMessages Dead worker dropping a message: " + m.what, null
                        )
                    }
                    // A message is queued only when none with the same code is waiting, so
                    // repeated requests collapse into one handling.
                    !mHandler.hasMessages(m.what) -> mHandler.sendMessage(m)
                }
            }
        }

        fun postDelayedMessage(
            m: Message,
            delay: Long
        ) {
            synchronized(lock) {
                when {
                    mHandler == null -> {
                        Logger2.logWarn(
                            NeloLocalData.innerLogger,
                            "NeloMessages Dead worker dropping a message: " + m.what, null
                        )
                    }
                    // Checks both the immediate and the delayed code, so no delayed flush is
                    // queued while an immediate one is still waiting.
                    !mHandler.hasMessages(WHAT_FLUSH_QUEUE) && !mHandler.hasMessages(
                        WHAT_FLUSH_DELAY
                    ) -> mHandler.sendMessageDelayed(m, delay)
                }
            }
        }

        /**
         * The looper must not be null here; the non-null assertion throws otherwise.
         */
        inner class WorkerHandler(looper: Looper?) :
            Handler(looper!!) {
            override fun handleMessage(msg: Message) {
                // Every throwable from the work below is caught and logged, so one failed flush
                // does not stop the looper thread.
                try {
                    when (msg.what) {
                        WHAT_FLUSH_QUEUE -> {
                            Logger2.logInfo(
                                NeloLocalData.innerLogger,
                                "handling msg (FLUSH_QUEUE)", null
                            )
                            sendData()
                        }
                        WHAT_FLUSH_DELAY -> {
                            Logger2.logInfo(
                                NeloLocalData.innerLogger,
                                "handling msg (MSG_FLUSH_DELAY)", null
                            )
                            sendData()
                        }
                        WHAT_FLUSH_QUEUE_CRASH -> {
                            // The lock is held while crash logs are sent, so signalAll reaches a
                            // caller that is already waiting in flushCrashesBlocking; the finally
                            // block releases it even if sendCrash throws.
                            flushLock.lock()
                            try {
                                Logger2.logInfo(
                                    NeloLocalData.innerLogger,
                                    "handling msg (FLUSH_QUEUE_CRASH)",
                                    null
                                )
                                sendCrash()
                                Logger2.logInfo(NeloLocalData.innerLogger, "ready to signal all", null)
                                flushCondition.signalAll()
                            } finally {
                                flushLock.unlock()
                            }
                        }
                        // Clears the whole store through the public storageAdapter property.
                        WHAT_DELETE_ALL -> {
                            Logger2.logInfo(NeloLocalData.innerLogger, "handling msg (MSG_DELETE_ALL)",null)
                            storageAdapter.deleteAll()
                        }
                        else -> throw Exception("Unexpected message received by worker: $msg")
                    }
                } catch (e: Throwable) {
                    Logger2.logWarn(
                        NeloLocalData.innerLogger,
                        "NeloMessages Worker threw an exception", e
                    )
                }
            }
        }

    }
}
