package app.cyvevik.common

import java.io.File

/**
 * Where a root check looks for an "su" binary.
 */
object DefaultDeviceHandler {
    @JvmField
    val SU_PATHS = arrayOf(
        "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/",
        "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/xbin/"
    )

    fun fileExists(path: String): Boolean = File(path).exists()
}
