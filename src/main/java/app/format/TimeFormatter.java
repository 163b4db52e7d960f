package app.format;

import text.StringReplacer;

public final class TimeFormatter {
    public static final TimeFormatter INSTANCE = new TimeFormatter();

    // Formats a number of seconds as mm:ss.
    public static String format(int totalSeconds) {
        // Minutes are not wrapped into hours: 3725 seconds gives 62 minutes and 5 seconds.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        String minuteStr = StringReplacer.pad(String.valueOf(minutes), 2);
        String secondStr = StringReplacer.pad(String.valueOf(seconds), 2);

        return minuteStr + ":" + secondStr;
    }
}
