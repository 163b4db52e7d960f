/*
 * A table mapping each LogLevel ordinal to a case number: TRACE through FATAL become 1 through 6,
 * so a switch can look a level up by ordinal. The array is sized from LogLevel.values(). Each
 * entry sits in its own try block, so a constant missing at run time leaves its slot at 0 instead
 * of failing class initialization.
 */
package logger.switchmap;

import com.belmevik.one.logger.LogLevel;

public final class LogLevelSwitchMap {
    public static final int[] $SwitchMap$com$navercloud$one$logger$LogLevel;

    static {
        int[] map = new int[LogLevel.values().length];
        try {
            map[LogLevel.TRACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.DEBUG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[LogLevel.FATAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$navercloud$one$logger$LogLevel = map;
    }
}
