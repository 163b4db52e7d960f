/*
 * Supplies an app version, a device identifier and a time in milliseconds.
 */
package deviceinfo;

public interface AppInfoProvider {
    String getAppVersion();

    String getDeviceId();

    long getTimeMillis();
}
