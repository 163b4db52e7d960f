package app.snackbar

/**
 * Styles a snackbar right after SnackbarHelper builds it; it also gets the empty wrapper.
 */
fun interface SnackbarCustomizer {
    fun customize(target: SnackbarWrapper)
}
