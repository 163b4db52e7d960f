/*
 * Builds the one-entry DeviceRegisterRequest that DeviceSupport sends, both to register a token
 * and to mark it inactive.
 */
package app.push.device

import app.login2.ActiveAccountManager
import android.os.Build
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.device.data.DeviceInfo
import com.rennedex.works.ptt.feature.push.device.data.DeviceRegisterRequest
import com.rennedex.works.ptt.feature.push.service.PushServiceType
import pushservice.PushServiceHandler
import useragent.DeviceInfo2

class DeviceRequestFactory(
    private val pushServiceMap: Map<PushServiceType, PushServiceHandler>,
    private val accountManager: ActiveAccountManager,
) {
    fun createRegisterRequest(pushServerType: PushServerType, token: String, active: Boolean): DeviceRegisterRequest {
        val osVersion = "Android ${Build.VERSION.RELEASE}"
        val rtvdUaInfo = DeviceInfo2.getUserAgent()
        val pushServer = pushServerType.value
        val serviceMap = pushServiceMap.toMap()
        val services = serviceMap.keys
        // operation is 1 for an active registration and 0 for a deactivation.
        val deviceInfo = DeviceInfo(
            operation = if (active) 1 else 0,
            deviceToken = token,
            deviceType = pushServer,
            // Combine the bit flags of all registered push services
            notiType = services.fold(PushServiceType.UNKNOWN.bitFlag) { flags, service -> flags or service.bitFlag }
        )
        // The request's accountId field is filled from tokenTimestamp.
        val accountId = accountManager.tokenTimestamp
        val deviceInfoList = listOf(deviceInfo)
        return DeviceRegisterRequest(
            deviceInfo = deviceInfoList,
            os = osVersion,
            rtvdUaInfo = rtvdUaInfo,
            accountId = accountId,
        )
    }
}
