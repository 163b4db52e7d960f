/*
 * Turns a Configuration plus an optional cookie string into calls on AuthApi. Every public method
 * builds a fresh AuthApi through createAuthApi, each time with its own lenient Gson,
 * AuthApiClient2 and WorksCookieHandler, so no client object is shared between calls. Only logout,
 * extendToken and getAppToAppCode forward caller-supplied cookies. Most methods return the
 * Retrofit result unchanged. The two 2-step methods pass their Response-returning call through
 * LoginNetworkHandler.extract with the expected response class.
 */
package com.belmevik.workslogin.network.auth.api

import app.cookie2.WorksCookieHandler
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.network.auth.model.LoginInterLink
import com.belmevik.workslogin.network.auth.response.AppToAppCodeRequest
import com.belmevik.workslogin.network.auth.response.AppToAppCodeResponse
import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse
import com.belmevik.workslogin.network.auth.response.ExtendTokenResponse
import com.belmevik.workslogin.network.auth.response.LoginAuthInfoResponse
import com.belmevik.workslogin.network.auth.response.LoginInterLinkResponse
import com.belmevik.workslogin.network.auth.response.LogoutResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginDisconnectResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginUserInfoResponse
import com.belmevik.workslogin.network.auth.response.TwoStepDisconnectResponse
import com.belmevik.workslogin.network.auth.response.TwoStepStatusResponse
import login.network.AuthApiClient2
import login.network.LoginNetworkHandler

internal object AuthApiClient {

    /**
     * Gson in lenient strictness tolerates non-standard JSON such as unquoted names. When cookies
     * is null, setCookies is skipped and the client is used as constructed.
     */
    private fun createAuthApi(
        configuration: Configuration,
        cookies: String? = null
    ) : AuthApi {
        val apiClient = AuthApiClient2(
            GsonBuilder().setStrictness(Strictness.LENIENT).create(),
            configuration,
            WorksCookieHandler(configuration)
        )
        if(cookies != null) {
            apiClient.setCookies(cookies)
        }
        return apiClient.buildRetrofit().create(AuthApi::class.java)
    }

    suspend fun logout(
        configuration: Configuration,
        email: String,
        cookies: String?
    ): LogoutResponse =
        createAuthApi(configuration, cookies).logout(email)

    /**
     * Always asks the server with setCookieYn = "Y".
     */
    suspend fun extendToken(
        configuration: Configuration,
        cookies: String?
    ): ExtendTokenResponse =
        createAuthApi(configuration, cookies).extendToken("Y")

    suspend fun otherLoginUserInfo(
        configuration: Configuration,
        userIdNo: Long,
        deviceId: String,
    ): OtherLoginUserInfoResponse =
        createAuthApi(configuration).otherLoginUserInfo(userIdNo, deviceId)

    /**
     * The enum's code string becomes the {loginType} path segment.
     */
    suspend fun otherLoginDisconnect(
        configuration: Configuration,
        loginType: LoginType,
        language: String,
    ): OtherLoginDisconnectResponse =
        createAuthApi(configuration).disconnect(loginType.code, language)


    /**
     * serviceCode is taken from the configuration, while the other four fields come from
     * loginInterLink.
     */
    suspend fun interLink(
        configuration: Configuration,
        loginInterLink: LoginInterLink
    ): LoginInterLinkResponse =
        createAuthApi(configuration).interLink(
            loginInterLink.snsCode,
            loginInterLink.snsToken,
            loginInterLink.usage,
            configuration.serviceCode,
            loginInterLink.language
        )

    suspend fun getLoginAuthInfo(
        configuration: Configuration,
        domainId: Int,
        userIdNo: Long
    ): LoginAuthInfoResponse =
        createAuthApi(configuration).getLoginAuthInfo(domainId, userIdNo)

    /**
     * The state is sent as a JSON body. The raw String the endpoint returns is wrapped into
     * AppToAppCodeResponse here, since AuthApi declares no model for it.
     */
    suspend fun getAppToAppCode(
        configuration: Configuration,
        state: String,
        cookieString: String?
    ): AppToAppCodeResponse {
        val request = AppToAppCodeRequest(state)
        return AppToAppCodeResponse(createAuthApi(configuration, cookieString).getAppToAppCode(request))
    }

    suspend fun verifyDomain(
        configuration: Configuration,
        loginParam: String,
        deviceId: String,
        countryCode: String?,
        language: String,
    ): DomainVerifyResponse =
        createAuthApi(configuration).verifyDomain(loginParam, deviceId, countryCode, language)

    /**
     * createAuthApi runs inside the block handed to extract, so the API is built only when extract
     * invokes it. Any non-2xx Response is then handled by LoginNetworkHandler instead of Retrofit.
     */
    suspend fun get2stepAuthStatus(
        configuration: Configuration,
        userIdNo: Long
    ): TwoStepStatusResponse {

        return LoginNetworkHandler(TwoStepStatusResponse::class.java).extract {
            createAuthApi(configuration).get2stepAuthStatus(userIdNo)
        }
    }

    /**
     * Follows the same extract pattern as get2stepAuthStatus, typed for the disconnect response.
     */
    suspend fun disconnect2stepAuth(
        configuration: Configuration,
        userIdNo: Long,
    ): TwoStepDisconnectResponse {

        return LoginNetworkHandler(TwoStepDisconnectResponse::class.java).extract {
            createAuthApi(configuration).disconnect2stepAuth(userIdNo)
        }
    }
}
