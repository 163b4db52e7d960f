/*
 * Captures the access token, token timestamp, account key and user id from the active account
 * once, at construction. They are returned through the AppInfoProvider getters and the cookie
 * getter.
 */
package app.adapter;

import app.login2.ActiveAccountManager;

import deviceinfo.AppInfoProvider;

// AppInfoProvider snapshot taken from the active account.
public final class UserCredentials implements AppInfoProvider {
    /**
     * Holds the access token; getDeviceId returns it.
     */
    private final String userId;
    public final long expiresAt;
    /**
     * Holds the account key; getAppVersion returns it.
     */
    private final String userKey;
    private final String cookie;

    public UserCredentials(ActiveAccountManager activeAccountManager) {
        this.userId = activeAccountManager.getAccessToken();
        this.expiresAt = activeAccountManager.getTokenTimestamp();
        this.userKey = activeAccountManager.getAccountKey();
        this.cookie = activeAccountManager.getUserId();
    }

    @Override
    public final long getTimeMillis() {
        return expiresAt;
    }

    @Override
    public final String getAppVersion() {
        return userKey;
    }

    public final String getCookie() {
        return cookie;
    }

    @Override
    public final String getDeviceId() {
        return userId;
    }
}
