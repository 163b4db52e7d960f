package app.sidesheet;

import android.view.View;

import androidx.core.view.accessibility.l_2;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * An l_2 action that calls sheet.B with the state it was built with.
 */
public final class SheetStateClickAction implements l_2 {

    public final SideSheetBehavior sheet;
    public final int state;

    public SheetStateClickAction(SideSheetBehavior sheet, int state) {
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final boolean a(View view) {
        sheet.B(state);
        // Always reports the action as handled, whatever B did.
        return true;
    }
}
