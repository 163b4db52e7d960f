/*
 * Logs failed network calls with the service name. Network errors and AuthException are logged as
 * errors, and any other throwable is ignored.
 */
package com.rennedex.works.ptt.core.network.response

import auth.AuthException
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import logging.LoggerFactory
import network.logging.NetworkLogger.Companion.isNetworkError
import java.util.function.Consumer

abstract class ResponseErrorConsumer(
    private val serviceType: NetworkServiceType
) : Consumer<Throwable> {

    companion object {
        private val log = LoggerFactory.getLogger("Common Core")
    }

    override fun accept(throwable: Throwable) {
        // The network-error check comes first, so a throwable that matches both is logged as a
        // network error.
        when {
            throwable.isNetworkError() -> {
                log.error(throwable) {"network error :  (${serviceType.serviceName})"}
            }
            throwable is AuthException -> {
                log.error(throwable) {"auth error :  (${serviceType.serviceName})"}
            }
        }
    }

}
