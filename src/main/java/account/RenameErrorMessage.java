/*
 * Supplies the fixed log text for a failed rename.
 */
package account;

import kotlin.jvm.functions.Function0;

public final class RenameErrorMessage implements Function0 {

    @Override
    public final Object invoke() {
        return "[WorkLoginSDK] rename error";
    }
}
