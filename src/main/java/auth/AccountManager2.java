package auth;

/**
 * The signed-in account as the admin and usage-reporting calls read it (app.adapter.AuthSessionAdapter
 * gives it from the active account).
 */
public interface AccountManager2 {
    long getSessionTimestamp();

    String getUserKey();

    String getCookie();

    String getAccessToken();

    void refreshSession();
}
