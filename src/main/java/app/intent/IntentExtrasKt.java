/*
 * Reads typed Parcelable and Serializable extras from an Intent, calling the class-checked
 * overloads on API 33 and later and the older untyped getters below that.
 */
package app.intent;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import java.io.Serializable;

public final class IntentExtrasKt {
    public static final <T extends Parcelable> T getParcelableExtraCompat(Intent intent, String name, Class<T> clazz) {
        return Build.VERSION.SDK_INT >= 33 ? (T) intent.getParcelableExtra(name, clazz) : (T) intent.getParcelableExtra(name);
    }

    public static final <T extends Serializable> T getSerializableExtraCompat(Intent intent, String name, Class<T> clazz) {
        // Below API 33, clazz.cast throws ClassCastException when the stored value has another
        // type, and a missing extra gives null.
        return Build.VERSION.SDK_INT >= 33 ? (T) intent.getSerializableExtra(name, clazz) : clazz.cast(intent.getSerializableExtra(name));
    }
}
