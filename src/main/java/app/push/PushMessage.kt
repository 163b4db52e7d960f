package app.push

import com.rennedex.works.ptt.feature.push.message.PushMessageType
import com.rennedex.works.ptt.feature.push.service.PushServiceType

/**
 * 푸시 메시지
 */
data class PushMessage(
        private val localizationKey: String?,
        val localizationArguments: List<String>,
        private val token: String?,
        val userIdNo: Long,
        val domainId: Int,
        val serviceType: PushServiceType,
        val pushMessageType: PushMessageType,
        val data: Map<String, String>,
        val notificationNo: Int,
        val detailMessageExist: Boolean
)
