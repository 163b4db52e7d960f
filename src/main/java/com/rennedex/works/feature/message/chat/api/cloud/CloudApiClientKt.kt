/*
 * Extension functions on Retrofit responses sort cloud upload results by pairing the HTTP status
 * with the code field of an ExternalLinkResponse. Checks on successful calls read the parsed body.
 * Checks on failed calls go through errorCode, which parses the error body with Gson and also
 * stores its code and message in CloudApiClient's shared fields. An empty, missing or unreadable
 * body gives code 0, and 0 matches no check.
 */
package com.rennedex.works.feature.message.chat.api.cloud

import com.google.gson.Gson
import com.rennedex.works.feature.message.chat.response.cloud.ExternalLinkResponse
import org.json.JSONException
import retrofit2.Response

/////////////////////////////////
// Error
/////////////////////////////////

fun Response<ExternalLinkResponse>.errorCode(): Int {
    // Any failure while parsing is logged and gives 0, so isInvalidAuth, isFileOverWrite and
    // isFileSizeOver then return false.
    return try {
        // The body is read through a peek, so each check on one response parses the whole body.
        this.errorBody()?.source()?.peek()?.readUtf8()?.let { message ->
            val response = Gson().fromJson(message, ExternalLinkResponse::class.java)
            // Gson gives null for an empty body, and 0 is returned then.
            response?.let {
                // Each call overwrites the shared code and message, so they hold whatever the most
                // recent check parsed.
                CloudApiClient.errorCode = it.code
                // A null message is stored as an empty string.
                CloudApiClient.errorMessage = it.message ?: ""
                return it.code
            } ?: 0
        } ?: 0
    } catch (e: JSONException) {
        CloudApiClient.log.error(e) { "fail to error body conversion" }
        0
    } catch (e: Exception) {
        CloudApiClient.log.error(e) { "fail to error body conversion" }
        0
    }
}

fun Response<ExternalLinkResponse>.isCloudCapacityFull(): Boolean {
    return body()?.let { body ->
        CloudApiClient.log.debug { "isCloudCapacityFull: code=${raw().code}, body().code()=${body.code}" }
        // Full capacity comes back as HTTP 200 with body code 3020. For example, 200 with 3020
        // gives true, 200 with 0 gives false, and a null body gives false.
        raw().code == 200 && body.code == 3020
    } ?: false
}

fun Response<ExternalLinkResponse>.isInvalidAuth(): Boolean {
    // Uses the error body, so for example a 401 with error code 4001 gives true, while a 401 with
    // an unreadable body gives code 0 and false.
    val code = errorCode()
    CloudApiClient.log.debug { "isInvalidAuth: code=${raw().code}, body().code()=$code" }
    return raw().code == 401 && code == 4001
}

fun Response<ExternalLinkResponse>.isFileOverWrite(): Boolean {
    val code = errorCode()
    CloudApiClient.log.debug { "isFileSizeOver: code=${raw().code}, body().code()=$code" }
    // An overwrite conflict needs both HTTP 409 and error code 3002.
    return raw().code == 409 && (code == 3002)
}

fun Response<ExternalLinkResponse>.isFileSizeOver(): Boolean {
    val code = errorCode()
    CloudApiClient.log.debug { "isFileSizeOver: code=${raw().code}, body().code()=$code" }
    // A size rejection needs both HTTP 406 and error code 3027.
    return raw().code == 406 && (code == 3027)
}

fun Response<ExternalLinkResponse>.isInValidFileExtension(): Boolean {
    return body()?.let { body ->
        CloudApiClient.log.debug { "isInValidFileExtension: code=${raw().code}, body().code()=${body.code}" }
        // Like capacity, a rejected extension arrives as HTTP 200 with body code 3100.
        raw().code == 200 && body.code == 3100
    } ?: false
}

fun Response<ExternalLinkResponse>.isMalware(): Boolean {
    return body()?.let { body ->
        CloudApiClient.log.debug { "isMalware: code=${raw().code}, body().code()=${body.code}" }
        // Malware is reported as HTTP 200 with body code 3101.
        raw().code == 200 && body.code == 3101
    } ?: false
}
