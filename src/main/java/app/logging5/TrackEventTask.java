/*
 * Runnable that turns one captured tracking event into a NORMAL-type log record, named after the
 * session's logger, and enqueues that record with NeloMessages. All inputs are fixed at
 * construction, so the task can run later on another thread.
 */
package app.logging5;

import com.naver.nelo.sdk.android.LogLevel;
import com.naver.nelo.sdk.android.log.LogType;

import app.logging4.LogRecord;
import app.logging4.LogRecordFactory;
import app.cyvevik.common.NeloLocalData;
import app.cyvevik.crash.NeloMessages;
import app.cyvevik.util.Logger2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class TrackEventTask implements Runnable {
    public final Map<String, Object> attributes;
    public final Set<String> tags;
    public final SessionLogHandler session;
    public final Long timestamp;
    public final Map<String, Object> properties;
    public final LogLevel level;
    public final String message;

    public TrackEventTask(Map attributes, Set tags, SessionLogHandler session, Long timestamp, Map properties, LogLevel level, String message) {
        this.attributes = attributes;
        this.tags = tags;
        this.session = session;
        this.timestamp = timestamp;
        this.properties = properties;
        this.level = level;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Attributes, tags, timestamp, properties, level and message are passed in unchanged,
            // with null as the final argument.
            LogRecord logRecord = LogRecordFactory.INSTANCE.createLogRecord(this.session.loggerName, LogType.NORMAL, this.attributes, this.tags, this.timestamp, this.properties, this.level, this.message, null);
            NeloMessages.enqueueEvent(logRecord);
        } catch (Throwable throwable) {
            Logger2.logWarn(NeloLocalData.getInnerLogger(), "addTrackEventTask, handleSessionLog error", throwable, 4);
        }
    }
}
