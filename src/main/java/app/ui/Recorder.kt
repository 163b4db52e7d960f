package app.ui

/**
 * Takes a flag and a number in turn and gives back what it made of them.
 */
interface Recorder {
    fun recordFlag(flag: Boolean)

    fun recordInt(value: Int)

    fun result(): Any?
}
