package locale

/**
 * Receiver for locale helpers such as getLocaleCode; it holds no state.
 */
class Context private constructor() {
    companion object
}
