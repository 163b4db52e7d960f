/*
 * Exposes the active account through AccountManager2 by forwarding each call to
 * ActiveAccountManager when it is made. Reads therefore see the session as it is at that moment,
 * not a snapshot.
 */
package app.adapter;

import app.login2.ActiveAccountManager;

import auth.AccountManager2;

// AccountManager2 backed by the active account.
public final class AuthSessionAdapter implements AccountManager2 {
    public final ActiveAccountManager session;

    public AuthSessionAdapter(ActiveAccountManager session) {
        this.session = session;
    }

    @Override
    public final long getSessionTimestamp() {
        return session.getTokenTimestamp();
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
    public final String getAccessToken() {
        return session.getAccessToken();
    }

    @Override
    public final void refreshSession() {
        // A refresh request is answered by logging the active account out.
        session.logout();
    }
}
