package app.ocr.network

import app.ocr.model.OCRError
import app.ocr.model.OcrResponse
import com.google.gson.Gson
import okhttp3.MultipartBody

class BusinessCardApiClient constructor(private val api: BusinessCardApi) {
    suspend fun parse(reason: String, image: MultipartBody.Part): Result<OcrResponse?> {

        val response = api.parseNameCard(reason = reason, image = image)
        return if (response.isSuccessful) {
            Result.success(response.body())
        } else {
            val err = response.errorBody()?.let {
                Gson().fromJson(it.charStream(), OCRError::class.java)
            } ?: OCRError(
                code = response.code(),
                errorMessage = response.message()
            )

            Result.failure(err)
        }
    }
}
