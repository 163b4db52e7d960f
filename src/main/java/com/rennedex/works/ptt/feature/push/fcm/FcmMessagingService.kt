/*
 * Receives FCM pushes and new device tokens. onMessageReceived flattens the data map into a
 * PushMessage: known keys fill typed fields, loc-args keys become sorted localization arguments,
 * and the remaining keys go into extra data. The result is then routed as an FCM message.
 * onNewToken hands the token to FcmTokenSupport on a service-owned scope whose failures go to
 * CoroutineErrorHandler, and onDestroy cancels that scope.
 */
package com.rennedex.works.ptt.feature.push.fcm

import app.push.LocArgComparator
import app.push.PushMessage
import com.google.firebase.messaging.RemoteMessage
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.message.PushPayloadKeys
import com.rennedex.works.ptt.feature.push.message.PushMessageType
import com.rennedex.works.ptt.feature.push.service.PushServiceType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.LoggerFactory
import push.BaseFcmService
import push.CollapseKeyLog
import push.FcmTokenSupport
import push.MessageSourceLog
import push.MessageTypeLog
import pushrouter.PushMessageRouter

class FcmMessagingService: BaseFcmService() {

    companion object {
        // Exposes the logger to other classes in this module.
        internal val log = LoggerFactory.create("FcmMessagingService")
    }

    /**
     * Both fields are resolved with get() only when a callback runs, and reading either one before
     * it is assigned throws.
     */
    lateinit var fcmTokenSupport: dagger.Lazy<FcmTokenSupport>
    lateinit var pushMessageRouter: dagger.Lazy<PushMessageRouter>

    /**
     * Passed to each launch, so a failed token registration is logged.
     */
    private val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)
    /**
     * SupervisorJob keeps one failed registration from cancelling the scope for later launches.
     */
    private val serviceScope = CoroutineScope(SupervisorJob())

    /**
     * 푸시 수신
     *
     * @param remoteMessage FCM으로 부터 받은 메시지
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        log.debug(MessageTypeLog(remoteMessage))
        log.debug(MessageSourceLog(remoteMessage))
        log.debug(CollapseKeyLog(remoteMessage))

        val data = remoteMessage.data
        // keys not handled below are passed on as extra data
        val extraData = LinkedHashMap<String, String>()
        val locArgs = ArrayList<Pair<String, String>>()
        // Keys absent from the payload leave these defaults: 0, false or null.
        var serviceCode = 0
        var domainId = 0
        var messageCode = 0
        var notificationNo = 0
        var isDetailsMessageLoadRequired = false
        var userNo = 0L
        var locKey: String? = null
        var token: String? = null
        for ((key, value) in data) {
            when {
                // Matches by prefix, so every key beginning with loc-args is kept together with
                // its key for sorting.
                key.startsWith("loc-args") -> locArgs.add(Pair(key, value))
                key == "loc-key" -> locKey = data["loc-key"]
                key == "token" -> token = data["token"]
                // A missing or non-numeric userNo becomes 0.
                key == "userNo" -> userNo = data["userNo"]?.toLongOrNull() ?: 0L
                key == "domain_id" -> domainId = PushPayloadKeys.parseIntOrZero(data["domain_id"])
                key == "sType" -> serviceCode = PushPayloadKeys.parseIntOrZero(data["sType"])
                key == "nType" -> messageCode = PushPayloadKeys.parseIntOrZero(data["nType"])
                key == "notificationNo" -> notificationNo = PushPayloadKeys.parseIntOrZero(data["notificationNo"])
                // Any parsed value other than 0 means the detail message must be loaded.
                key == "detailMessageExist" ->
                    isDetailsMessageLoadRequired = PushPayloadKeys.parseIntOrZero(data["detailMessageExist"]) != 0
                else -> extraData[key] = value
            }
        }
        // sType must equal a service type's bitFlag exactly, and any other value falls back to
        // UNKNOWN.
        val serviceType = PushServiceType.entries.firstOrNull { it.bitFlag == serviceCode } ?: PushServiceType.UNKNOWN
        val messageType = PushMessageType.find(messageCode) ?: PushMessageType.UNKNOWN
        // Pairs are ordered by LocArgComparator, and only their values reach the PushMessage.
        locArgs.sortWith(LocArgComparator())

        val push = PushMessage(
            localizationKey = locKey,
            localizationArguments = locArgs.map { it.second },
            token = token,
            userIdNo = userNo,
            domainId = domainId,
            serviceType = serviceType,
            pushMessageType = messageType,
            data = extraData,
            notificationNo = notificationNo,
            detailMessageExist = isDetailsMessageLoadRequired
        )
        // Hands the message to the router, tagged with PushServerType.FCM.
        pushMessageRouter.get().route(PushServerType.FCM, push)
    }

    /**
     * token 등록 처리
     *
     * @param token FCM device token
     */
    override fun onNewToken(token: String) {
        log.info(NewTokenLogMessage())
        // Registration runs on serviceScope, so onNewToken returns before it finishes.
        serviceScope.launch(exceptionHandler) {
            fcmTokenSupport.get().registerNewToken(token)
        }
    }

    override fun onCreate() {
        super.onCreate()
        log.debug(CreateLogMessage.instance)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any token registration that is still running.
        serviceScope.cancel()
        log.debug(DestroyLogMessage.instance)
    }
}
