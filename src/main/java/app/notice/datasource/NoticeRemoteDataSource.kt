/*
 * Fetches notices by sending a NoticesRequest as a POST with a client taken from HttpClientHolder,
 * then turns the NoticesResponse into domain Notice objects. Each failure the code detects becomes
 * an ApiFailException: Ktor response errors carry the server's decoded error body, while a body
 * with a non-200 code or no data gets its own code. The holder's client is closed in a finally
 * block after every fetch, whether it succeeds or throws.
 */
package app.notice.datasource

import app.http.HttpClientHolder
import app.network.RemoteDataSource
import app.notice.datasource.NoticeRemoteDataSource.NoticeRemoteFetchException.ApiFailException
import app.notice2.Notice
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException as HttpException
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import kotlinx.serialization.Serializable

class NoticeRemoteDataSource(private val session: HttpClientHolder) : RemoteDataSource {
    suspend fun fetchNotices(request: NoticesRequest): List<Notice> {
        try {
            val httpClient = session.getHttpClient()
            val response = httpClient.request {
                // The notices server's address, the brand header and the request's fields as query
                // parameters.
                url(BrandHeaderConfigurator(this, request))
                method = HttpMethod.Post
            }
            // Decoding and checking happen inside the try, so the finally block still closes the
            // client if parsing throws. An ApiFailException thrown by parseNotices is not a
            // ResponseException, so the catch below does not wrap it again.
            return response.body<NoticesResponse>().parseNotices()
        } catch (notExpectedException: HttpException) {
            // The failed response carries an error body describing the cause
            throw ApiFailException(
                notExpectedException.response.body<ApiFailException.ErrorBody>(),
                notExpectedException
            )
        } finally {
            session.closeClient()
        }
    }

    override fun close() {

    }

    private fun NoticesResponse.parseNotices(): List<Notice> {
        // Example: code 404 with message "x" becomes ApiFailException(404, "x"), while a missing
        // code becomes -200 with INTERNAL_API_ERROR_MESSAGE.
        if (this.code != 200) {
            // If API call succeed, response code should be 200.
            throw this.code?.let { ApiFailException(it, this.message) }
                ?: ApiFailException(-200, ApiFailException.INTERNAL_API_ERROR_MESSAGE)
        }

        // Entries that map to null are dropped without failing the call, so [a, null, b] gives two
        // notices. Only a null data list counts as an error.
        return this.data?.mapNotNullTo(arrayListOf()) {
            it?.toDomain()
        } ?: throw ApiFailException(-200, ApiFailException.INTERNAL_API_ERROR_MESSAGE)
    }

    sealed class NoticeRemoteFetchException : Exception() {
        data class ApiFailException(val body: ErrorBody, override val cause: Throwable? = null) : NoticeRemoteFetchException() {
            /**
             * Used for errors found in an HTTP response that succeeded, so there is no cause to
             * attach.
             */
            constructor(code: Int, message: String?) : this(
                ErrorBody(code, message), null
            )

            @Serializable
            data class ErrorBody(val code: Int, val message: String? = null)

            companion object {
                const val INTERNAL_API_ERROR_MESSAGE = "Illegal response received."
            }
        }
    }

    companion object {
        private const val HEADER_KEY_BRAND = "x-brand-name"
    }
}
