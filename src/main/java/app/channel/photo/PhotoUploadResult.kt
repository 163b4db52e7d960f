/*
 * Outcome of a channel photo upload: the stored photo path on success, or an optional exception
 * cause on failure.
 */
package app.channel.photo

sealed class PhotoUploadResult {
    data class Success(val photoPath: String) : PhotoUploadResult() {
        override fun toString(): String = "PhotoUploadSuccess(photoPath=$photoPath)"
    }
    data class Failure(private val throwable: Exception?) : PhotoUploadResult() {
        override fun toString(): String = "PhotoUploadFail(throwable=$throwable)"
    }
}
