/*
 * Builds a log line listing the user ids of the accounts about to be migrated from app accounts to
 * share accounts, computed only when invoked.
 */
package account;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class MigrateAccountsMessage implements Function0 {

    public final List<? extends UserAccount> accounts;

    public MigrateAccountsMessage(List<? extends UserAccount> list) {
        this.accounts = list;
    }

    @Override
    public final Object invoke() {
        List<? extends UserAccount> accounts = this.accounts;
        // Presized to the list's size; ids a and b give "- [a, b]", and an empty list gives "-
        // []".
        ArrayList<String> userIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accounts, 10));
        for (UserAccount account : accounts) {
            userIds.add(account.getUserId());
        }
        return "[WorksLoginSDK] start migrate appAccounts to shareAccounts - " + userIds;
    }
}
