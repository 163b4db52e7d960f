/*
 * String helpers that split a path on either '/' or '\\' to get its file name or extension,
 * without touching the file system.
 */
package app.chat.fileinfo

import kotlin.math.max

object PathUtils {
    fun getExtension(path: String): String {
        // Check for both unix and windows path separators
        val index = path.lastIndexOf('.')
        val lastUnix = path.lastIndexOf('/')
        val lastWin = path.lastIndexOf('\\')
        // When neither separator occurs, both indexes are -1 and so is last.
        val last: Int = max(lastUnix.toDouble(), lastWin.toDouble()).toInt()

        // A dot before the last separator belongs to a directory, so "dir.d/file" gives "".
        // "a.tar.gz" gives "gz", and "name." gives "".
        return if (last > index || index == -1) {
            ""
        } else {
            path.substring(index + 1)
        }
    }

    /**
     * Any NUL character raises IllegalArgumentException. Otherwise returns the text after the last
     * separator: "/a/b.txt" gives "b.txt", "C:\\x\\y" gives "y", and a trailing separator gives
     * "".
     */
    fun getFileName(path: String?): String {
        if (path == null) {
            return ""
        }

        val length = path.length
        for (i in 0..<length) {
            if (path[i] == 0.toChar()) {
                throw IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it")
            }
        }

        // Check for both unix and windows path separators
        val lastUnix = path.lastIndexOf('/')
        val lastWin = path.lastIndexOf('\\')
        val last: Int = max(lastUnix.toDouble(), lastWin.toDouble()).toInt()

        return path.substring(last + 1)
    }
}
