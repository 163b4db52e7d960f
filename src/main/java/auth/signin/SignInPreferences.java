/*
 * Keeps one process-wide SharedPreferences file and reads string values from it by key.
 * getInstance creates the single instance lazily under the static instanceLock, and getString
 * reads under the per-instance lock.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.locks.ReentrantLock;

public final class SignInPreferences {
    private static SignInPreferences instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public final ReentrantLock lock = new ReentrantLock();
    private final SharedPreferences preferences;

    @VisibleForTesting
    public SignInPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read or write the file.
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInPreferences getInstance(Context context) {
        Preconditions.checkNotNull(context);
        ReentrantLock reentrantLock = instanceLock;
        reentrantLock.lock();
        try {
            if (instance == null) {
                // Using the application context means the shared instance never holds on to the
                // caller's Activity or Service.
                instance = new SignInPreferences(context.getApplicationContext());
            }
            return instance;
        } finally {
            reentrantLock.unlock();
        }
    }

    public final String getString(String key) {
        ReentrantLock reentrantLock = this.lock;
        reentrantLock.lock();
        try {
            // Returns null when the key has never been stored.
            return this.preferences.getString(key, null);
        } finally {
            reentrantLock.unlock();
        }
    }
}
