/*
 * Lists what a page can ask its host screen to do: show screens, dialogs, messages and hints; set
 * labels and status values; send and track events; record a purchase; report errors; submit forms;
 * save drafts; block a user; and open a chooser. Every abstract method must be implemented. A
 * perform-prefixed request that the host does not override does nothing and raises no error.
 */
package app.login4;

/**
 * Every abstract method takes only strings, so the compiler cannot catch swapped arguments. An
 * implementation must agree with callers on order: sendEvent expects startDate, location,
 * visitorTypeCode in that order.
 */
public interface UiActions {
    void showProfile(String workspaceName);
    void showHome(String str);
    void showSettings(String str);
    void showSearch(String str);
    /**
     * Both strings are unnamed, so their meaning rests only on agreement between callers and the
     * implementation.
     */
    void updateField(String str, String str2);
    void showDetail(String organizationId);
    void showList(String str);
    void showMenu(String menuId);
    void showDialog(String titleId);
    void showPopup(String str);
    void showTab(String str);
    void setLabel(String key, String value);
    void showSplash(String status);
    void showTerms(String errorCode);
    void showUpdate(String errorMessage);
    void sendEvent(String startDate, String location, String visitorTypeCode);
    void trackEvent(String str, String str2, String str3);
    void showPolicy(String str);
    void showLoginFailure(String errorCode);
    /**
     * Takes six strings in a fixed order, with name given twice (name, then name2 after dob), so
     * an implementation must read them by position.
     */
    void recordPurchase(String name, String dob, String name2, String authorizationCode, String gender, String signature);
    void hideLoading(String firstName);
    void showAlert(String firstName);
    void showCancel(String firstName);
    void close();
    void showBanner(String message);
    void showRetry(String message);
    void showEmpty(String message);
    void showToast(String message);
    void setStatus(String key, String value);
    /**
     * All five values arrive as text, including those named as orientation or count, so any number
     * has to be parsed by the implementation.
     */
    void reportError(String extraPageId, String page, String orderID, String deviceOrientation, String durationBackgroundCount);
    void showSnack(String message);
    void showHint(String hint);
    void showBadge(String extraPageId);
    void showTooltip(String message);
    /**
     * The order is message, id, errorMessage.
     */
    void submitForm(String message, String id, String errorMessage);
    void showPrompt(String str);
    void showNextStep(String str);
    void saveDraft(String key, String value, String extra);
    void blockUser(String userId);
    void showFooter(String text);
    void openChooser(String isbn, String key, String title);

    // The page's other requests: an implementation overrides those that it serves.
    default void performChange(String color) {}
    default void performShowFab(boolean show) {}
    default void performShowTabbar(boolean show) {}
    default void performResult(boolean open) {}
    default void performClear() {}
    default void performSync() {}
    default void performUse() {}
    /**
     * Overloads the no-argument performUse, and which one runs depends on whether the caller
     * passes a boolean. An override of one leaves the other a no-op.
     */
    default void performUse(boolean enabled) {}
    default void performSet(boolean isSelectionMode, String initText) {}
    default void performSetSelectionCancelEnabled(boolean isEnabled) {}
    default void performOpen() {}
    default void performLogout() {}
    default void performWithdrawal() {}
    default void performShowFontButton() {}
    default void performHideFontButton() {}
    default void performShowKeyboard() {}
    default void performHideKeyboard() {}
    default void performSetTopBarVisible(boolean visible) {}
    default void performSetBottomBarVisible(boolean visible) {}
    default void performOnToolbar(boolean intercept) {}
    default void performOnBack(boolean intercept) {}
    default void performNetwork() {}
    default void performRequest() {}
}
