package app.cyvevik.common

import java.io.File
import java.io.PrintStream

/**
 * Writes a directory's total and free space into a crash dump.
 */
object DirectoryDumper {
    fun dumpDirectory(dir: File, out: PrintStream) {
        out.println("[Storage] " + dir.absolutePath + " total: " + dir.totalSpace / 1024 + "kB, free: " + dir.freeSpace / 1024 + "kB")
    }
}
