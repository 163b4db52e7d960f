package app.photo

/**
 * Load state of the photo viewer's image, as Glide's results (RetryRequestListener) set it.
 */
enum class PhotoViewerUiState {
    Idle,
    Loading,
    Ready,
    Failed,
}
