package app.login4;

/**
 * Decides what the error view's go-back button does when the web view has no history.
 */
public interface ErrorViewDelegate {
    void onBackUnavailable();
}
