/*
 * Wraps a suspend Retrofit call. Responses with some HTTP statuses skip the ResponseHandler check
 * and go back to the caller unchanged. All other responses go through checkResponse. Handler
 * builds a new ResponseHandler and CloudUploadResponseHandler for each call, typed to that call's
 * T and set with the service type fixed when Factory created the Handler. Any exception from the
 * call or the check goes to the error consumer first and is then rethrown.
 */
package com.rennedex.works.feature.message.chat.api.cloud

import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import network.response.ResponseHandler
import retrofit2.Response

internal class CloudUploadResponseHandler<T>(
    private val apiResponseMapper: ResponseHandler<T>,
    private val errorConsumer: ResponseErrorConsumer
) {
    suspend fun handle(block: suspend () -> Response<T>): Response<T> {
        return try {
            val response = block()
            val code = response.raw().code
            when {
                // Statuses 406, 409 and 401 are the ones the response extensions check with the
                // error body, so skipping checkResponse leaves them for the caller to sort out.
                // Statuses 429 and 415 are passed through too.
                code == 406 || code == 409 || code == 401 || code == 429 || code == 415 -> Unit // do nothing
                else -> apiResponseMapper.checkResponse(response)
            }
            return response
        } catch (e: Exception) {
            // The consumer only observes the exception; the caller still receives it.
            errorConsumer.accept(e)
            throw e
        }
    }

    internal class Factory(
        private val provider: Provider,
        private val errorConsumer: ResponseErrorConsumer
    ) {
        fun createHandler(serviceType: NetworkServiceType): Handler {
            return Handler(provider, serviceType, errorConsumer)
        }
    }

    internal class Handler(
        private val provider: Provider,
        private val serviceType: NetworkServiceType,
        private val errorConsumer: ResponseErrorConsumer
    ) {
        suspend fun <T> handle(block: suspend () -> Response<T>): Response<T> {
            // Built on each call because T changes per call, while Handler itself is not generic.
            val responseMapper = ResponseHandler<T>(serviceType)
            val cloudUploadResponseHandler = CloudUploadResponseHandler(responseMapper, errorConsumer)
            return cloudUploadResponseHandler.handle(block)
        }
    }

    internal class Provider
}
