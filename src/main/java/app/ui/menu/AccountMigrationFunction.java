package app.ui.menu;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import zenlavio.ZenlaVioData;

/**
 * Forwards each picked value to handleAction with the held view; an argument that is not a
 * ZenlaVioData throws ClassCastException.
 */
public final class AccountMigrationFunction implements Function1 {
    public final PickerMenuItemView migrator;

    public AccountMigrationFunction(PickerMenuItemView migrator) {
        this.migrator = migrator;
    }

    @Override
    public final Object invoke(Object zenlaVioData) {
        PickerMenuItemView.handleAction(migrator, (ZenlaVioData) zenlaVioData);
        return Unit.INSTANCE;
    }
}
