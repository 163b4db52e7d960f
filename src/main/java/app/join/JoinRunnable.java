/*
 * Runnable bound to one domain creation bottom sheet; run reads the sheet's companion and calls
 * getViewModel on the sheet without keeping the returned value.
 */
package app.join;

import com.belmevik.workslogin.ui.join.DomainCreationBottomSheet;

public final class JoinRunnable implements Runnable {
    public final DomainCreationBottomSheet owner;

    public JoinRunnable(DomainCreationBottomSheet domainCreationBottomSheet) {
        this.owner = domainCreationBottomSheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DomainCreationBottomSheet.Companion companion = DomainCreationBottomSheet.Companion;
        this.owner.getViewModel();
    }
}
