/*
 * Holds a context and opens a private SharedPreferences file named after this class's simple name;
 * the companion has no members.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
    private static final String IS_FIRST_TIME_START = "IS_FIRST_TIME_START";
    public static final AppPreferencesCompanion Companion = new AppPreferencesCompanion();
    private final Context context;
    public final SharedPreferences preferences;

    public static final class AppPreferencesCompanion {
    }

    public AppPreferences(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE; because the file name comes from the class name,
        // renaming the class points at a different file.
        this.preferences = context.getSharedPreferences(AppPreferences.class.getSimpleName(), 0);
    }
}
