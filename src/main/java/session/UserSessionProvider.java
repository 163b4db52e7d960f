package session;

/**
 * The signed-in account as the push registration reads it (app.adapter.UserSessionAdapter gives it
 * from the active account).
 */
public interface UserSessionProvider {
    long getSessionTimestamp();

    String getUserKey();

    String getCookie();

    boolean isActive();
}
