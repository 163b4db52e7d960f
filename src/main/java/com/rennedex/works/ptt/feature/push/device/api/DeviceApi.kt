/*
 * Declares the Retrofit call that POSTs a device registration request body to api/manageDevice and
 * returns the raw HTTP response.
 */
package com.rennedex.works.ptt.feature.push.device.api

import com.rennedex.works.ptt.feature.push.device.data.DeviceRegisterRequest
import com.rennedex.works.ptt.feature.push.device.data.DeviceServerBaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {

    @POST("api/manageDevice")
    suspend fun manageDevice(@Body request: DeviceRegisterRequest): Response<DeviceServerBaseResponse>

}
