/*
 * Serializable pair of a saved ANR log record and the ID of the process it came from.
 */
package anr

import app.logging4.LogRecord

import java.io.Serializable

data class SuspiciousAnrRecord(
    val log: LogRecord?,
    val pid: Int
) : Serializable {
    override fun toString(): String {
        return " pid = $pid, log = $log"
    }

    companion object
}
