package app.notification2;

import android.content.Context;

/**
 * Shows a notification or toast; every call needs the caller's Context.
 */
public interface ContextNotifier {
    void showNotificationById(Context context, int identifier);
    void showToastMessage(Context context, String message);
}
