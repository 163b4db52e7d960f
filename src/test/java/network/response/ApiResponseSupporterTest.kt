/*
 * Runs ApiResponseSupporter's CHAT handler over fixed Retrofit responses and checks which ones
 * pass through, which become logout exceptions and which throw HttpException. The handler's error
 * consumer records every throwable before passing it on, so the test can count what reached it.
 */
package network.response

import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.data.FailType
import com.rennedex.works.ptt.core.network.data.ResponseStatusAware
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import kotlinx.coroutines.runBlocking
import logout.AuthFailLogoutException
import logout.RestrictedExternalLogoutException
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiResponseSupporterTest {
    /**
     * The status flags are set directly; by default every flag is false and the level is ERROR.
     */
    data class Body(
        override val isSuccess: Boolean = false,
        override val isFailed: Boolean = false,
        override val failedLevel: FailType = FailType.ERROR,
        override val isAuthenticationFail: Boolean = false,
        override val isRestrictedExternalFail: Boolean = false,
    ) : ResponseStatusAware

    private val consumed = mutableListOf<Throwable>()
    private val handler = ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), object : ResponseErrorConsumer(NetworkServiceType.CHAT) {
        override fun accept(throwable: Throwable) {
            consumed += throwable
            super.accept(throwable)
        }
    }).createHandler(NetworkServiceType.CHAT)

    /**
     * handle wraps the fixed response in the handler's block and blocks until it returns.
     */
    private fun handle(response: Response<Body>) = runBlocking { handler.handle { response } }

    /**
     * Builds a non-2xx Retrofit response with an empty JSON body and the given code.
     */
    private fun error(code: Int): Response<Body> = Response.error(
        "{}".toResponseBody(),
        okhttp3.Response.Builder().code(code).message("x").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://127.0.0.1/").build()).build(),
    )

    @Test
    fun apiFailuresPassAuthFailuresLogOutAndHttpErrorsThrow() {
        assertEquals(Body(isSuccess = true), handle(Response.success(Body(isSuccess = true))).body())
        // A failed body at WARN level is returned, not thrown.
        assertEquals(Body(isFailed = true, failedLevel = FailType.WARN), handle(Response.success(Body(isFailed = true, failedLevel = FailType.WARN))).body())
        // With both flags set, the restricted-external logout wins over the auth one.
        assertThrows(RestrictedExternalLogoutException::class.java) { handle(Response.success(Body(isRestrictedExternalFail = true, isAuthenticationFail = true))) }
        assertThrows(AuthFailLogoutException::class.java) { handle(Response.success(Body(isAuthenticationFail = true))) }
        // An HTTP 401 leads to the same logout exception as the body's auth flag.
        assertThrows(AuthFailLogoutException::class.java) { handle(error(401)) }
        assertEquals(500, assertThrows(HttpException::class.java) { handle(error(500)) }.code())
        // Four throwables reached the consumer, one for each throwing case; the two bodies that
        // passed through added none.
        assertEquals(4, consumed.size)
    }
}
