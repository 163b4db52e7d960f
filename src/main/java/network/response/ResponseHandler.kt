package network.response

import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.data.FailType
import com.rennedex.works.ptt.core.network.data.ResponseStatusAware
import com.rennedex.works.ptt.core.network.response.ResponseType
import com.rennedex.works.ptt.core.network.response.ResponseTypeFinder
import logout.AuthFailLogoutException
import logout.RestrictedExternalLogoutException
import network.logging.NetworkLogger
import java.util.function.Function
import retrofit2.HttpException
import retrofit2.Response

/**
 * 본 Class 는 network layer 에서 정상응답의 경우에 공통으로 처리해야 하는 로직을 담기 위함. <br>
 * 수신한 response 를 command 에 전달하기 전 또는 response 가 거절된 경우에 (reject 된 error 는 command 에 전달되지 않음) 로깅을 진행한다.
 *
 * @param T the type of the `Response` body.
 * @property serviceType the network feature Type for statics log.
 * @property responseTypeFinder the network response type finder
 */
class ResponseHandler<T>( // Response 로깅을 위한 필드
    private val serviceType: NetworkServiceType
) : Function<Any?, Any?> {

    private val responseTypeFinder: ResponseTypeFinder = ResponseTypeFinder()

    private val logSupport: NetworkLogger = NetworkLogger()

    fun checkResponse(response: Response<*>) {
        // inspect response type
        val rawResponse = response.raw()
        // Body flags are checked in order and the first match wins: isSuccess beats
        // restricted-external, which beats auth fail.
        val responseType: ResponseType = if (rawResponse.isSuccessful) {
            val body = response.body()
            if (body is ResponseStatusAware) {
                if (body.isSuccess) {
                    ResponseType.Success
                } else if (body.isRestrictedExternalFail) {
                    ResponseType.SuccessButRestrictedExternalFail
                } else if (body.isAuthenticationFail) {
                    ResponseType.SuccessButAuthenticationFail
                } else if (body.isFailed) {
                    // A failed body whose level is not INFO, WARN or ERROR still counts as
                    // Success.
                    when (body.failedLevel) {
                        FailType.INFO -> ResponseType.SuccessButResponseInfoFail
                        FailType.WARN -> ResponseType.SuccessButResponseWarnFail
                        FailType.ERROR -> ResponseType.SuccessButResponseErrorFail
                        else -> ResponseType.Success
                    }
                } else {
                    ResponseType.Success
                }
            } else {
                // A body without status flags, including a null body, counts as Success.
                ResponseType.Success
            }
        } else if (401 == rawResponse.code) {
            ResponseType.FailHttpUnauthorized
        } else {
            ResponseType.FailHttpError
        }
        // Logging runs before any throw, so rejected responses are logged too.
        logSupport.logResponse(serviceType, responseType, response)
        when (responseType) {
            // Success and HttpSuccessButApiFail types return normally; every other type throws.
            ResponseType.Success, is ResponseType.HttpSuccessButApiFail -> return

            ResponseType.SuccessButRestrictedExternalFail -> throw RestrictedExternalLogoutException("external restricted fail logout : 200 status, server send auth fail message")
            ResponseType.SuccessButAuthenticationFail -> throw AuthFailLogoutException("auth fail logout : 200 status, server send auth fail message")
            ResponseType.FailHttpUnauthorized -> throw AuthFailLogoutException("auth fail logout : 401 status")
            else -> throw HttpException(response)
        }
    }

    override fun apply(param: Any?): Any? {
        // Throws ClassCastException if param is not a Retrofit Response.
        val response = param as Response<*>
        checkResponse(response)
        return response
    }
}
