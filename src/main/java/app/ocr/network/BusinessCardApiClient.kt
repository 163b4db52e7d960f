/*
 * Turns a parse call into a Result: success carries the body, which may be null, and any non-2xx
 * status becomes an OCRError failure.
 */
package app.ocr.network

import app.ocr.model.OCRError
import app.ocr.model.OcrResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.MultipartBody

class BusinessCardApiClient constructor(private val api: BusinessCardApi) {
    suspend fun parse(reason: String, image: MultipartBody.Part): Result<OcrResponse?> {

        val response = api.parseNameCard(reason = reason, image = image)
        return if (response.isSuccessful) {
            Result.success(response.body())
        } else {
            // A missing or unparsable error body falls back to an OCRError built from the HTTP
            // code and message. Exceptions from the call itself are not caught here.
            val err = response.errorBody()?.let {
                try {
                    Gson().fromJson(it.charStream(), OCRError::class.java)
                } catch (e: JsonParseException) {
                    null
                }
            } ?: OCRError(
                code = response.code(),
                errorMessage = response.message()
            )

            Result.failure(err)
        }
    }
}
