package settings

/**
 * Settings of the card scan screen; a blank guide text means the built-in guide.
 */
class ScanSettings private constructor() {
    var guideText: String = ""

    companion object {
        private val instance = ScanSettings()

        fun getInstance(): ScanSettings = instance
    }
}
