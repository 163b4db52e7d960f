/*
 * Exposes the active account as a UserSessionProvider by forwarding every call to
 * ActiveAccountManager when it is made, with nothing cached.
 */
package app.adapter;

import app.login2.ActiveAccountManager;

import session.UserSessionProvider;

// UserSessionProvider backed by the active account.
public final class UserSessionAdapter implements UserSessionProvider {
    public final ActiveAccountManager session;

    public UserSessionAdapter(ActiveAccountManager session) {
        this.session = session;
    }

    @Override
    public final long getSessionTimestamp() {
        // Here the session timestamp is the estimated expire time, whereas AuthSessionAdapter
        // reports the token timestamp.
        return session.getEstimatedExpireTime();
    }

    @Override
    public final String getUserKey() {
        return session.getAccountKey();
    }

    @Override
    public final String getCookie() {
        return session.getUserId();
    }

    @Override
    public final boolean isActive() {
        return session.isLoggedIn();
    }
}
