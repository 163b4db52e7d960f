/*
 * Defers one state change for a sheet. It captures the sheet and the target state when
 * constructed, then passes both to SideSheetBehavior.w whenever it is run.
 */
package app.sidesheet;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetSettleTask implements Runnable {

    public final SideSheetBehavior sheet;
    public final int targetState;

    public SheetSettleTask(SideSheetBehavior sheet, int targetState) {
        this.sheet = sheet;
        this.targetState = targetState;
    }

    @Override
    public final void run() {
        SideSheetBehavior.w(sheet, targetState);
    }
}
