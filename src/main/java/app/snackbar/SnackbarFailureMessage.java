/*
 * Supplies a fixed, general log message for when a snackbar cannot be created.
 */
package app.snackbar;

import kotlin.jvm.functions.Function0;

public final class SnackbarFailureMessage implements Function0 {

    @Override // Function0
    public final Object invoke() {
        SnackbarHelper unused = SnackbarHelper.INSTANCE;
        return "SnackbarShop.createSnackBar: Can not make snackBar.";
    }
}
