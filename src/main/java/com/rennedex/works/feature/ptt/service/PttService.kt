/*
 * Runs push-to-talk channel membership as a foreground service driven by start intents.
 * onStartCommand reads an integer command from the intent and maps it to a PttServiceCommand. For
 * a join, it creates the notification channel, enters the foreground with notification id 1, skips
 * the request if the engine is already in that group, and otherwise launches the join on
 * serviceScope. Leave and force-leave also run on serviceScope, whose dispatcher lets only one
 * coroutine run at a time. startEngineObservers and cancelObserveJob manage the stored observer
 * jobs. The two update methods replace the foreground notification by posting again under id 1.
 */
package com.rennedex.works.feature.ptt.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.R
import com.rennedex.works.ptt.base.main.MainActivity
import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import javax.inject.Inject
import sync.SyncInjector
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.LoggerFactory
import ptt.channel.ChannelInterface
import ptt.ringtone.PttRingtoneManager
import ptt.service.AlreadyInChannelLog
import ptt.service.EngineStateObserver
import ptt.service.doForceLeaveChannel
import ptt.service.doJoinChannel
import ptt.service.JoinChannelLog
import ptt.service.NotifyConnectStateErrorLog
import ptt.service.NotifyTimeoutStateErrorLog
import ptt.service.observeEngineEvent
import ptt.service.observeEngineKickOutEvent
import util.joinJob

@AndroidEntryPoint
class PttService: Service() {
    /**
     * Dagger Lazy defers building the engine until pttEngine is first read, after which get
     * returns that same instance.
     */
    @Inject
    lateinit var lazyPttEngine: Lazy<PttEngine>

    val pttEngine: PttEngine
        get() = lazyPttEngine.get()

    @Inject
    lateinit var channelInterface: ChannelInterface

    @Inject
    lateinit var networkConnectivityManager: NetworkConnectivityManager

    @Inject
    lateinit var pttRingtoneManager: PttRingtoneManager

    companion object {
        /**
         * Intent extra keys; onStartCommand reads the command, host, user number, group number and
         * group title from these.
         */
        const val EXTRA_PTT_GROUP_COMMAND = "EXTRA_PTT_GROUP_COMMAND"
        const val EXTRA_PTT_PTT_SERVER_HOST = "EXTRA_PTT_PTT_SERVER_HOST"
        const val EXTRA_PTT_USER_NO = "EXTRA_PTT_USER_NO"
        const val EXTRA_PTT_GROUP_NO = "EXTRA_PTT_GROUP_NO"
        const val EXTRA_PTT_GROUP_TITLE = "EXTRA_PTT_GROUP_TITLE"
        const val EXTRA_CHAT_CHANNEL_NO = "EXTRA_CHAT_CHANNEL_NO"
        /**
         * Shared by the channel created in onStartCommand and by both notification builders, so
         * every notification posted here lands in that channel.
         */
        private const val PTT_NOTIFICATION_CHANNEL_ID = "PTT_NOTIFICATION_CHANNEL_ID"

        internal val log = LoggerFactory.getLogger("PttService")
    }

    /**
     * limitedParallelism(1) lets only one coroutine of this scope run at a time, so join, leave,
     * observer and task-removed work interleave only at suspension points; onDestroy cancels the
     * whole scope.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Default.limitedParallelism(1) + Job())

    /**
     * Passed to the join, leave and force-leave launches so an exception thrown there is logged as
     * a warning.
     */
    private val coroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)

    private val localBinder = LocalBinder()

    /**
     * Handles to running observer coroutines, kept so cancelObserveJob can call joinJob on them
     * before new observers are started.
     */
    private var networkJob: Job? = null

    private var engineStateJob: Job? = null
    private var engineMicEventJob: Job? = null
    private var engineKickEventJob: Job? = null

    /**
     * LocalBinder declares no members of its own, so binding gives a client only a connection to
     * this service.
     */
    inner class LocalBinder : Binder()
    override fun onBind(p0: Intent?): IBinder = localBinder

    override fun onCreate() {
        // Injected through the application's service component before Service.onCreate.
        (ServiceComponentManager(this).generatedComponent() as SyncInjector).injectPttService(this)
        super.onCreate()
        log.info { "onCreate" }
    }

    override fun onDestroy() {
        super.onDestroy()
        log.info { "onDestroy" }
        // Cancelling the scope stops any join, leave or observer coroutine still running once the
        // service is gone.
        serviceScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        val result = START_NOT_STICKY

        // A missing command extra defaults to 0, which matches JOIN_CHANNEL; a value with no
        // matching entry, such as 7, does nothing, and so does a null intent.
        intent?.getIntExtra(
            EXTRA_PTT_GROUP_COMMAND,
            0
        )?.let { cmdType ->
            PttServiceCommand.entries.firstOrNull { it.type == cmdType }?.let { command ->
                log.info { "onStartCommand $command" }
                when (command) {
                    PttServiceCommand.JOIN_CHANNEL -> {
                        // The channel has to exist before startForeground posts under
                        // PTT_NOTIFICATION_CHANNEL_ID; creating it again with the same id on a
                        // later join is accepted by the system.
                        NotificationManagerCompat.from(this)
                            .apply {
                                val serviceChannel = NotificationChannel(
                                    PTT_NOTIFICATION_CHANNEL_ID,
                                    getString(R.string.notification_channel_title),
                                    NotificationManager.IMPORTANCE_DEFAULT
                                )

                                serviceChannel.setShowBadge(false)

                                createNotificationChannel(serviceChannel)
                            }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Android 11 (API 30) 이상에서는 MICROPHONE 권한 체크
                            val foregroundServiceType =
                                if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                                    // Microphone is declared only when RECORD_AUDIO is granted;
                                    // otherwise the service starts with media playback alone.
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                                } else {
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                                }

                            // Id 1 is the id that updateNotification and updateDefaultNotification
                            // post to, so they replace this foreground notification; passing null
                            // makes the builder read the engine's current state.
                            startForeground(
                                1,
                                buildStateNotification(null),
                                foregroundServiceType
                            )
                        } else {
                            startForeground(1, buildStateNotification(null))
                        }

                        // Missing extras fall back to an empty string and 0, and the join goes
                        // ahead with those values.
                        val host =
                            intent.getStringExtra(EXTRA_PTT_PTT_SERVER_HOST) ?: ""
                        val userNo = intent.getLongExtra(EXTRA_PTT_USER_NO, 0)
                        val groupNo = intent.getLongExtra(EXTRA_PTT_GROUP_NO, 0)
                        val groupTitle =
                            intent.getStringExtra(EXTRA_PTT_GROUP_TITLE) ?: ""

                        log.info(JoinChannelLog(groupNo, host, groupTitle))

                        // 같은 채널 재입장 방지
                        val currentChannel = pttEngine.currentChannel().value
                        // Example: if the engine is in channel 42 and groupNo is 42, the method
                        // returns here while the service stays in the foreground; groupNo 43, or
                        // no current channel, goes on to join.
                        if (currentChannel != null && groupNo == currentChannel.channelNo) {
                            log.warn(AlreadyInChannelLog(groupNo))
                            return result
                        }

                        // The join runs on serviceScope, and onStartCommand returns before it
                        // finishes.
                        serviceScope.launch(coroutineExceptionHandler) {
                            doJoinChannel(
                                host,
                                userNo,
                                groupNo,
                                groupTitle
                            )
                        }
                    }

                    PttServiceCommand.LEAVE_CHANNEL -> {
                        // doLeaveChannel launches its own coroutine on serviceScope, so no launch
                        // is needed here.
                        doLeaveChannel()
                    }

                    PttServiceCommand.FORCE_LEAVE_CHANNEL -> {
                        serviceScope.launch(coroutineExceptionHandler) {
                            doForceLeaveChannel()
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Runs when the app's task is removed from recents: it leaves the channel, stops the interval
     * ringtone and stops the service, in a launch without coroutineExceptionHandler.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        serviceScope.launch {
            log.info { "onTaskRemoved" }
            pttEngine.leaveChannel()
            pttRingtoneManager.stopIntervalRingtone()
            stopSelf()
        }
    }

    /**
     * A null state falls back to the engine's current state value. CONNECTED shows in_ptt_group
     * and any other state shows press_to_call. setSilent keeps state updates from making a sound.
     */
    fun buildStateNotification(pttEngineState: PttEngine.PttEngineState?): Notification {
        val state = pttEngineState ?: pttEngine.engineState().value
        val title = getString(R.string.app_name)
        val text = if (state == PttEngine.PttEngineState.CONNECTED) {
            getString(R.string.in_ptt_group)
        } else {
            getString(R.string.press_to_call)
        }
        // This uses the same request code 999 and FLAG_UPDATE_CURRENT as buildDefaultNotification,
        // so both share one PendingIntent that opens MainActivity. Android 12 and later require a
        // mutability flag such as FLAG_IMMUTABLE.
        val notifyIntentIndex = 999
        val notifyIntent = Intent(this, MainActivity::class.java)
        val notifyIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val notifyPendingIntent = PendingIntent.getActivity(
            this,
            notifyIntentIndex,
            notifyIntent,
            notifyIntentFlag
        )

        return NotificationCompat.Builder(this, PTT_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(
                R.drawable.ic_notification
            )
            .setContentTitle(
                title
            )
            .setColor(resources.getColor(R.color._000000, null))
            .setContentIntent(notifyPendingIntent)
            .setContentText(
                text
            )
            .setSilent(true)
            .build()
    }

    /**
     * Builds the alternate notification with release_to_speak text, which
     * updateDefaultNotification posts; unlike buildStateNotification, it also sets
     * setOnlyAlertOnce.
     */
    fun buildDefaultNotification(): Notification {
        val title = getString(R.string.app_name)
        val text = getString(R.string.release_to_speak)
        val notifyIntentIndex = 999
        val notifyIntent = Intent(this, MainActivity::class.java)
        val notifyIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val notifyPendingIntent = PendingIntent.getActivity(
            this,
            notifyIntentIndex,
            notifyIntent,
            notifyIntentFlag
        )

        return NotificationCompat.Builder(this, PTT_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(
                R.drawable.ic_notification
            )
            .setContentTitle(
                title
            )
            .setColor(resources.getColor(R.color._000000, null))
            .setContentIntent(notifyPendingIntent)
            .setContentText(
                text
            )
            .setSilent(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    /**
     * Registered under CoroutineExceptionHandler.Key so the coroutine context treats it as the
     * exception handler; it only logs and does not rethrow.
     */
    private class CoroutineErrorHandler(
        key: CoroutineContext.Key<*>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            log.warn { "exception occurred by throwable : $exception" }
        }
    }

    /**
     * Calls joinJob on each stored observer job in turn, then drops the stored references;
     * startEngineObservers and doLeaveChannel run it before assigning new observers or leaving.
     */
    suspend fun cancelObserveJob() {
        networkJob?.joinJob()
        engineStateJob?.joinJob()
        engineMicEventJob?.joinJob()
        engineKickEventJob?.joinJob()

        this.networkJob = null
        this.engineStateJob = null
        this.engineKickEventJob = null
    }

    fun doLeaveChannel() {
        serviceScope.launch(coroutineExceptionHandler) {
            // Observers are handled first. Then the engine leaves, the ringtone stops, the
            // foreground notification is removed and the service stops itself, in that order.
            cancelObserveJob()
            pttEngine.leaveChannel()
            pttRingtoneManager.stopIntervalRingtone()
            log.info { "doLeaveChannel" }
            stopForeground(
                STOP_FOREGROUND_REMOVE
            )
            stopSelf()
        }
    }

    suspend fun startEngineObservers() {
        // Runs first so earlier observer jobs are handled before the fields are overwritten with
        // new ones.
        cancelObserveJob()
        // Each observer gets its own child job in serviceScope, so cancelling the scope in
        // onDestroy also ends them.
        engineStateJob = serviceScope.launch { EngineStateObserver(this@PttService).observe() }
        engineMicEventJob = serviceScope.launch { observeEngineEvent() }
        engineKickEventJob = serviceScope.launch { observeEngineKickOutEvent() }
    }

    fun updateNotification(newState: PttEngine.PttEngineState) {
        // Posting under id 1 replaces the foreground notification; a SecurityException from notify
        // is logged instead of reaching the caller.
        try {
            NotificationManagerCompat.from(this)
                .notify(
                    1,
                    buildStateNotification(newState)
                )
        } catch (e: SecurityException) {
            log.error(e, NotifyConnectStateErrorLog(e))
        }
    }

    fun updateDefaultNotification() {
        // This replaces notification id 1 the same way updateNotification does, but posts the
        // default notification and logs failures with a separate log type.
        try {
            NotificationManagerCompat.from(this)
                .notify(
                    1,
                    buildDefaultNotification()
                )
        } catch (e: SecurityException) {
            log.error(e, NotifyTimeoutStateErrorLog(e))
        }
    }
}
