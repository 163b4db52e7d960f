/*
 * Builds and caches the app's User-Agent strings. The HTTP form is the product token plus the rest
 * of the system http.agent value, or an Android description built here when that property is
 * missing, ending with a fixed suffix. The WebView form is just the token and the suffix. Each is
 * built on first use and kept in a static field, where an empty string means not built yet.
 */
package useragent;

import android.os.Build;

import kotlin.text.StringsKt;

public final class UserAgent {
    private static final String PRODUCT_NAME;
    private static final String SUFFIX_NAME = "GSaaSMobileApp";
    private static final String VERSION_NAME = "1.0.2.0";
    private static String cachedAgentName;
    private static String cachedAgentNameForWebView;
    public static final UserAgent INSTANCE;

    static {
        INSTANCE = new UserAgent();
        PRODUCT_NAME = "Roger";
        cachedAgentName = "";
        cachedAgentNameForWebView = "";
    }

    public static String getUserAgent() {
        // Built once; later calls return the cached string, so later changes to http.agent are not
        // picked up.
        if (cachedAgentName.length() == 0) {
            String systemUserAgent = System.getProperty("http.agent");
            if (systemUserAgent == null || systemUserAgent.length() == 0) {
                // The fallback starts with the token, which the next step strips, so the token is
                // not repeated. For example, "Dalvik/2.1.0 (Linux; U; Android 13; M Build/B)"
                // becomes token, then "(Linux; U; Android 13; M Build/B)", then suffix. A value
                // with no space is kept whole.
                systemUserAgent = buildUserAgent(getProductToken());
            }
            StringBuilder sb = new StringBuilder().append(getProductToken()).append(' ');
            // Keeps the system agent's part after its first token
            cachedAgentName = sb.append(StringsKt.substringAfter(systemUserAgent, " ", systemUserAgent)).append(' ').append(SUFFIX_NAME).toString();
        }
        return cachedAgentName;
    }

    public static String getUserAgentForWebView() {
        if (cachedAgentNameForWebView.length() == 0) {
            cachedAgentNameForWebView = getProductToken() + " " + SUFFIX_NAME;
        }
        return cachedAgentNameForWebView;
    }

    /**
     * Android-style description using the OS release, device model and display build ID from
     * android.os.Build.
     */
    public static String buildUserAgent(String productToken) {
        return new StringBuilder(productToken).append(" (Linux; U; Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(" Build/").append(Build.DISPLAY).append(')').toString();
    }

    public static String getProductToken() {
        return PRODUCT_NAME + "/" + VERSION_NAME;
    }
}
