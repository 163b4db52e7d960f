/*
 * Retrofit interface for the business-card parsing endpoint and its factory, which pairs a shared
 * OkHttp client with a base URL chosen from the configured server name.
 */
package app.ocr.network

import app.info.AppInfo
import app.ocr.model.OcrResponse
import com.belmevik.ocr.business_logic.network.BusinessCardBaseDomain
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import app.net.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface BusinessCardApi {

    /**
     * The image goes as a multipart part and reason as a query parameter; the raw Response leaves
     * status handling to callers.
     */
    @Multipart
    @POST("v2/name-cards/parse")
    suspend fun parseNameCard(@Query("reason") reason: String, @Part image: MultipartBody.Part): Response<OcrResponse>

    /**
     * Header values are read once, when this companion is first initialized, so later changes do
     * not reach the client.
     */
    companion object {

        // 모든 API 인스턴스가 공유하는 클라이언트
        private val client = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            .addInterceptor(AcceptLanguageInterceptor(
                deviceLanguage = AppInfo.getResourceProvider().getDeviceLanguage(),
                acceptLanguages = AppInfo.getResourceProvider().getAcceptLanguages(),
                userAgent = AppInfo.getResourceProvider().getUserAgent()
            ))
            .build()

        fun create(): BusinessCardApi {
            return Retrofit.Builder()
                .client(client)
                .baseUrl(
                    when (AppInfo.getResourceProvider().getServerInfo()) {
                        "REAL" -> BusinessCardBaseDomain.REAL.url
                        "STAGE" -> BusinessCardBaseDomain.STAGE.url
                        else -> BusinessCardBaseDomain.ALPHA.url
                    }
                )
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
                .create(BusinessCardApi::class.java)

        }
        // Being const, its value is usable by client even though it is declared later.
        private const val DEFAULT_TIMEOUT = 15000L // 15초
        const val QUERY_REASON = "reason"
    }
}
