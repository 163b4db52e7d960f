package connection;

/**
 * The account's token time and domain, taken once (app.adapter.ConnectionCredentials).
 */
public interface AccountSession {
    long getExpiresAt();

    int getAccountId();
}
