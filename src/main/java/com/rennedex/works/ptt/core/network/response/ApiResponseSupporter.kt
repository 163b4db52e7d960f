/*
 * Builds response handlers for each call: Factory holds a Provider and error consumer,
 * createHandler fixes a service type, and Handler.handle wraps each call in a fresh
 * ApiResponseHandler.
 */
package com.rennedex.works.ptt.core.network.response

import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import network.response.ResponseHandler
import retrofit2.Response

/**
 * 네트워크 응답을 지원하기 위한 클래스입니다. 이 클래스는 네트워크 응답 핸들러를 생성하고,
 * 네트워크 응답에 대한 체크와 에러 처리를 담당합니다.
 */
class ApiResponseSupporter {
    class Provider

    /**
     * Only code in the same module can construct a Factory.
     */
    class Factory internal constructor(
        private val provider: Provider,
        private val errorConsumer: ResponseErrorConsumer
    ) {
        fun createHandler(serviceType: NetworkServiceType): Handler {
            return Handler(provider, serviceType, errorConsumer)
        }
    }

    class Handler(
        private val provider: Provider,
        private val serviceType: NetworkServiceType,
        private val errorConsumer: ResponseErrorConsumer
    ) {
        suspend fun <T> handle(block: suspend () -> Response<T>): Response<T> {
            // A fresh ResponseHandler, keyed by this Handler's service type, is built on every
            // call.
            val responseHandler = ResponseHandler<T>(
                serviceType,
            )
            return ApiResponseHandler<T>(responseHandler, errorConsumer).handle(block)
        }
    }
}
