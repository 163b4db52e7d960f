package app.cyvevik.constants

/**
 * Attribute keys that the SDK fills itself (BasicInfoManager, LogRecordFactory, LoggerBuilder):
 * a custom attribute whose key contains one of them is refused.
 */
object Keywords {
    @JvmField
    val RESERVED_KEYWORD = arrayOf(
        "NeloInstallID", "NeloProcessID", "SessionID", "DeviceID", "DeviceModel", "Platform", "NeloSDK",
        "Carrier", "CountryCode", "Locale", "Rooted", "NetworkType", "processName", "logSource", "DmpData"
    )

    @JvmField
    val NOT_OVERRIDE = arrayOf("txtToken", "projectVersion", "logLevel", "logTime", "sendTime", "body", "@ulogId")
}
