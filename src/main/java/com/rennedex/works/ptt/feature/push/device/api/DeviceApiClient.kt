/*
 * Sends a device registration request through the device API and always hands callers a non-null
 * server response.
 */
package com.rennedex.works.ptt.feature.push.device.api

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.feature.push.device.data.DeviceRegisterRequest
import com.rennedex.works.ptt.feature.push.device.data.DeviceServerBaseResponse
import dagger.internal.Provider

class DeviceApiClient(
    private val deviceApiProvider: Provider<DeviceApi>,
    private val responseHandler: ApiResponseSupporter.Handler
) {

    suspend fun requestManageDevice(request: DeviceRegisterRequest): DeviceServerBaseResponse {
        val response = responseHandler.handle {
            // The provider is asked for the API on each call.
            deviceApiProvider.get().manageDevice(request)
        }

        // An empty body yields a default DeviceServerBaseResponse instead of null.
        return response.body() ?: DeviceServerBaseResponse()
    }
}
