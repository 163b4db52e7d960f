/*
 * Lets login code show error, info or warning messages, close, navigate, or open a URL.
 */
package app.login4;

public interface LoginCallback {
    void showError(String message);
    void showInfo(String message);
    void showWarning(String message);
    void close();
    void navigateTo(String destination);
    void openUrl(String url);
}
