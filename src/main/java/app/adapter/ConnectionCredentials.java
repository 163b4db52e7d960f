/*
 * Captures the active account's token timestamp, domain id, account key and user id once, at
 * construction. These values are served through two AccountSession interfaces, so account changes
 * made later are not seen by this object.
 */
package app.adapter;

import app.login2.ActiveAccountManager;

import account.UserAccount;

import connection.AccountSession;

// AccountSession snapshot taken from the active account.
public final class ConnectionCredentials implements AccountSession, account.AccountSession {
    public final long expiresAt;
    public final int accountId;
    private final String userKey;
    private final String cookie;

    public ConnectionCredentials(ActiveAccountManager activeAccountManager) {
        this.expiresAt = activeAccountManager.getTokenTimestamp();
        UserAccount token = activeAccountManager.getToken();
        // A null token and a null domain id both fall back to -1, so accountId always holds a
        // number. For example, with no token the id is -1.
        Integer num = token != null ? token.getDomainId() : null;
        this.accountId = num != null ? num : -1;
        this.userKey = activeAccountManager.getAccountKey();
        this.cookie = activeAccountManager.getUserId();
    }

    @Override
    public final long getExpiresAt() {
        return expiresAt;
    }

    @Override
    public final int getAccountId() {
        return accountId;
    }

    /** The same account as the contact selector reads it: its user number and domain. */
    @Override
    public final long getUserId() {
        return expiresAt;
    }

    @Override
    public final int getDomainId() {
        return accountId;
    }

    public final String getCookie() {
        return cookie;
    }
}
