package util

/**
 * The last keyboard height seen in each orientation, in pixels.
 */
object KeyboardUtil {
    var portraitKeyboardHeight: Int = 0
    var landscapeKeyboardHeight: Int = 0
}
