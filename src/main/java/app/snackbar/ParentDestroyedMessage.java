/*
 * Supplies a fixed log message for when a snackbar cannot be built because its parent view is
 * gone.
 */
package app.snackbar;

import kotlin.jvm.functions.Function0;

public final class ParentDestroyedMessage implements Function0 {

    @Override // Function0
    public final Object invoke() {
        SnackbarHelper unused = SnackbarHelper.INSTANCE;
        return "SnackbarShop.createSnackBar: Can not make snackBar. Parent view might have been destroyed.";
    }
}
