/*
 * Discards every entry: write only reports an error through the inner logger, and format reports
 * the same kind of error and returns null, flagging a logger that was built without a working
 * sink.
 */
package app.logging5

import app.cyvevik.common.NeloLocalData
import logging.logError
import com.naver.nelo.sdk.android.LogLevel

@Suppress("FunctionName")
class NoOpLogHandler : LogSink {

    override fun write(level: LogLevel, message: String, throwable: Throwable?, map: Map<String, Any>?, customTime: Long?) {
        NeloLocalData.getInnerLogger().logError(
            "NoOpLogHandler handleLog, It's a no op log handler! There may be something wrong when building the logger",
        )
    }

    override fun format(key: String): String? {
        NeloLocalData.getInnerLogger().logError(
            "NoOpLogHandler getAttribute, It's a no op log handler! There may be something wrong when building the logger",
        )
        return null
    }
}
