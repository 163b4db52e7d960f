package app.util2;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the log message of a failed hideKeyboard lazily, only when invoke runs.
 */
public final class HideKeyboardErrorMessage implements Function0 {
    public static final HideKeyboardErrorMessage INSTANCE = new HideKeyboardErrorMessage();

    @Override // Function0
    public final Object invoke() {
        return "KeyboardHelper.hideKeyboard: Can not hide the keyboard.";
    }
}
