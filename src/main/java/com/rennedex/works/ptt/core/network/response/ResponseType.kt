/*
 * Classifies network call results as a sealed hierarchy. Objects can belong to several groups, so
 * AuthFail covers both HTTP-unauthorized and success-but-auth-failed results.
 */
package com.rennedex.works.ptt.core.network.response

/**
 * 네트워크 응답의 유형을 나타내는 인터페이스입니다.
 */
sealed interface ResponseType {
    interface AuthFail : ResponseType

    interface HttpFail : ResponseType

    interface HttpSuccessButFail : ResponseType

    /**
     * API-level failures are also HttpSuccessButFail, so checks against that parent match them
     * too.
     */
    interface HttpSuccessButApiFail : HttpSuccessButFail

    object Success : ResponseType

    object SuccessButRestrictedExternalFail :
        HttpSuccessButFail,
        AuthFail

    object SuccessButAuthenticationFail :
        HttpSuccessButFail,
        AuthFail

    object SuccessButResponseInfoFail : HttpSuccessButApiFail

    object SuccessButResponseWarnFail : HttpSuccessButApiFail

    object SuccessButResponseErrorFail : HttpSuccessButApiFail

    object FailHttpUnauthorized :
        HttpFail,
        AuthFail

    object FailHttpError : HttpFail
}
