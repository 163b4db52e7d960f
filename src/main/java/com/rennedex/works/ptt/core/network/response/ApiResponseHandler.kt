/*
 * Runs a Retrofit call and passes the response to the ResponseHandler check. Any exception is
 * reported to the error consumer, then rethrown.
 */
package com.rennedex.works.ptt.core.network.response

import network.response.ResponseHandler
import retrofit2.Response

class ApiResponseHandler<T>(
    private val apiResponseMapper: ResponseHandler<T>,
    private val errorConsumer: ResponseErrorConsumer
) {

    suspend fun handle(block: suspend () -> Response<T>): Response<T> {
        return try {
            // A check that throws also lands in the catch below.
            block().also { apiResponseMapper.checkResponse(it) }
        } catch (e: Exception) {
            e.also { errorConsumer.accept(it) }
            throw e
        }
    }
}
