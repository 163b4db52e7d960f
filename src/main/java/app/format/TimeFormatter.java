/*
 * Turns a count of seconds into a zero-padded minutes:seconds string.
 */
package app.format;

import kotlin.text.StringsKt;

public final class TimeFormatter {
    public static final TimeFormatter INSTANCE = new TimeFormatter();

    // Formats a number of seconds as mm:ss.
    public static String format(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        // For 125 seconds, minutes is 2 and seconds is 5, giving "02:05". Minutes are not capped,
        // so 6000 gives "100:00".
        String minuteStr = StringsKt.padStart(String.valueOf(minutes), 2, '0');
        String secondStr = StringsKt.padStart(String.valueOf(seconds), 2, '0');

        return minuteStr + ":" + secondStr;
    }
}
