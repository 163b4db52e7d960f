/*
 * Log destination: write takes a leveled entry with its error, properties and timestamp, and
 * format turns message text.
 */
package app.logging5;

import com.naver.nelo.sdk.android.LogLevel;

import java.util.Map;

public interface LogSink {
    void write(LogLevel level, String message, Throwable throwable, Map<String, Object> properties, Long timestamp);
    String format(String message);
}
