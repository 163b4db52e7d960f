/*
 * Declares the auth HTTP endpoints as a Retrofit interface, resolved against the base URL of
 * whichever Retrofit instance creates it. Every call is a suspend function. The POSTs marked
 * form-encoded send their arguments as form fields. GETs and the DELETE put arguments into path
 * segments or query parameters. Most methods return the deserialized body directly, so a non-2xx
 * reply surfaces as a thrown Retrofit exception. The two 2-step methods instead return a Response
 * wrapper, leaving status and error body to the caller.
 */
package com.belmevik.workslogin.network.auth.api

import com.belmevik.workslogin.network.auth.response.AppToAppCodeRequest
import com.belmevik.workslogin.network.auth.response.DomainVerifyResponse
import com.belmevik.workslogin.network.auth.response.ExtendTokenResponse
import com.belmevik.workslogin.network.auth.response.LoginAuthInfoResponse
import com.belmevik.workslogin.network.auth.response.LoginInterLinkResponse
import com.belmevik.workslogin.network.auth.response.LogoutResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginDisconnectResponse
import com.belmevik.workslogin.network.auth.response.OtherLoginUserInfoResponse
import com.belmevik.workslogin.network.auth.response.TwoStepDisconnectResponse
import com.belmevik.workslogin.network.auth.response.TwoStepStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface AuthApi {

    @FormUrlEncoded
    @POST("logout/api/mobile")
    suspend fun logout(
        @Field("email") email: String
    ): LogoutResponse

    /**
     * The yn argument is sent verbatim as the setCookieYn field, and AuthApiClient always passes
     * "Y".
     */
    @FormUrlEncoded
    @POST("api/token/expiretime/refresh")
    suspend fun extendToken(
        @Field("setCookieYn") yn: String,
    ): ExtendTokenResponse

    @GET("api/logintype/userinfo/{userIdNo}")
    suspend fun otherLoginUserInfo(
        @Path("userIdNo") userIdNo: Long,
        @Query("deviceId") deviceId: String,
    ): OtherLoginUserInfoResponse

    @FormUrlEncoded
    @POST("api/otherLogin/disconnect/{loginType}")
    suspend fun disconnect(
        @Path("loginType") loginType: String,
        @Field("language") language: String
    ): OtherLoginDisconnectResponse

    @FormUrlEncoded
    @POST("api/sns/interLink/{snsCode}")
    suspend fun interLink(
        @Path("snsCode") snsCode: String,
        @Field("snsToken") snsToken: String,
        @Field("usage") usage: String,
        @Field("serviceCode") serviceCode: String,
        @Field("language") language: String,
    ): LoginInterLinkResponse

    @GET("v1/domains/{domainId}/users/{userIdNo}/login-info")
    suspend fun getLoginAuthInfo(
        @Path("domainId") domainId: Int,
        @Path("userIdNo") userIdNo: Long,
    ): LoginAuthInfoResponse

    /**
     * The explicit JSON Content-Type accompanies the serialized AppToAppCodeRequest body. The
     * reply is declared as a plain String rather than a response model.
     */
    @Headers(MIME_TYPE)
    @POST("v1/app-to-app/code")
    suspend fun getAppToAppCode(
        @Body body: AppToAppCodeRequest
    ): String

    /**
     * When countryCode is null, Retrofit leaves that query parameter out of the URL entirely
     * instead of sending an empty value.
     */
    @GET("v2/domains/{loginParam}/verify")
    suspend fun verifyDomain(
        @Path("loginParam") loginParam: String,
        @Query("deviceId") deviceId: String,
        @Query("countryCode") countryCode: String?,
        @Query("language") language: String,
    ): DomainVerifyResponse

    /**
     * Wrapping the body in Response means non-2xx statuses come back as values rather than
     * exceptions.
     */
    @GET("api/auth/v1/2step-login/status/users/{userIdNo}")
    suspend fun get2stepAuthStatus(
        @Path("userIdNo") userIdNo: Long
    ): Response<TwoStepStatusResponse>

    /**
     * Uses the same Response wrapping as the status call, so failure handling is left to the
     * caller.
     */
    @DELETE("api/auth/v1/2step-login/disconnect/users/{userIdNo}")
    suspend fun disconnect2stepAuth(
        @Path("userIdNo") userIdNo: Long
    ): Response<TwoStepDisconnectResponse>

    companion object {
        // Kept in the "Name: value" form that @Headers entries require.
        private const val MIME_TYPE = "Content-Type: application/json"
    }
}
