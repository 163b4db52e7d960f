package useragent;

import java.util.Locale;

/**
 * The device facts that requests carry: its language and the app's user agent.
 */
public final class DeviceInfo2 {
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUserAgent() {
        return UserAgent.getUserAgent();
    }
}
