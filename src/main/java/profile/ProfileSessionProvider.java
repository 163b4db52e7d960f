package profile;

/**
 * The signed-in user's number and session cookie (app.adapter.CookieAuthAdapter gives them from the
 * profile and the active account).
 */
public interface ProfileSessionProvider {
    long getUserId();

    String getCookie();
}
