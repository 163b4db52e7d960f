/*
 * Declares the operations a login screen exposes: moving to login, reporting failure, closing,
 * saving credentials, joining, linking another login, and opening join options.
 */
package app.login4;

public interface LoginActions {
    void navigateToLogin(String id);
    void showLoginFailure(String id);
    void close();
    /**
     * All four arguments are strings in the order email, username, token, password, so swapped
     * arguments still compile.
     */
    void saveLoginCredentials(String email, String username, String token, String password);
    void join(String email, String id);
    void linkOtherLogin(String email, boolean isKakao, String token);
    void login(String id);
    void openJoinAccountOptions(String email);
    void supportableSNSLogin(String isKakao);

    // The page's other requests: an implementation overrides those that it serves.
    default void performWebViewReset() {}
    default void performOtherMethodLogin() {}
    default void performTokenDeletion() {}
    default void performAuthenticationResult() {}
}
