/*
 * Opens SharedPreferences files by name and keeps each one in a map. A repeat request for the same
 * name returns the stored instance without asking the Context again.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class PreferencesCache {
    private static final String SEND_ACCESS_LOG_TIME_KEY = "send_access_log_last_time";
    private static final String SEND_STATE_TIME_KEY = "send_stats_last_time";
    public static final CompanionHolder Companion = new CompanionHolder();
    private static final String PREFERENCE_NAME_FORMAT = "%1$s_message_channel_preference";
    private final Context context;
    private final HashMap<String, SharedPreferences> preferencesMap;

    public PreferencesCache(Context context) {
        this.context = context;
        this.preferencesMap = new HashMap<>();
    }

    public final SharedPreferences getPreferences(String name) {
        SharedPreferences preferences = this.preferencesMap.get(name);
        if (preferences == null) {
            // For the name "user" the file becomes "user_message_channel_preference". Locale.US
            // keeps the formatting independent of the device locale, and mode 0 opens the file as
            // private.
            preferences = this.context.getSharedPreferences(
                    String.format(Locale.US, PREFERENCE_NAME_FORMAT, Arrays.copyOf(new Object[]{name}, 1)),
                    0);
            this.preferencesMap.put(name, preferences);
        }
        return preferences;
    }

    public static final class CompanionHolder {
    }
}
