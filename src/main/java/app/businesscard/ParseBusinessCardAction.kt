/*
 * Uploads the image saved for the view model's current face, with the purpose description as the
 * reason, and writes the parse result into the view model's response or error flow.
 */
package app.businesscard

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class ParseBusinessCardAction(
    private val viewModel: BusinessCardViewModel
) {
    suspend fun invoke() {
        viewModel::apiClient.get()
            .parse(
                reason = viewModel.purpose.description,
                image = viewModel.images[viewModel.face].toString().let {
                    val file = File(it)
                    // The file goes up as the multipart form part "image", under the file's own
                    // name.
                    MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("multipart/form-data".toMediaType())) // 이미지
                }
            )
            .onSuccess {
                viewModel::response.get().value = it
            }
            .onFailure {
                viewModel::error.get().value = it
            }
    }
}
