package ui.notification;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.c_2;
import androidx.databinding.f_2;

import com.rennedex.works.core.commonui.widget.LocalNotificationLayout;

public final class LocalNotificationLayoutBinding extends BaseLocalNotificationBinding {

    private static final f_2.d_2 sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;

    public LocalNotificationLayoutBinding(c_2 bindingComponent, View[] views) {
        // bind runs inside the super argument list, before any field is set. Element 0 must be a
        // LocalNotificationLayout or the cast throws.
        super(bindingComponent, views[0], (LocalNotificationLayout) bind(bindingComponent, views)[0]);
        // Starts with every bit set. The m call below narrows it to 1.
        this.dirtyFlags = -1L;
        this.localNotificationLayout.setTag(null);
        for (View view : views) {
            // Each root view gets this binding as a tag under the same fixed key.
            view.setTag(2131362031, this);
        }
        m();
    }

    private static Object[] bind(c_2 bindingComponent, View[] views) {
        f_2.d_2 includes = sIncludes;
        SparseIntArray viewsWithIds = sViewsWithIds;
        Object[] bindings = new Object[1];
        for (int i = 0; i < views.length; i++) {
            f_2.n(bindingComponent, views[i], bindings, includes, viewsWithIds, true);
        }
        return bindings;
    }

    @Override // androidx.databinding.f_2
    public final void i() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.f_2
    public final boolean l() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.f_2
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // r runs outside the lock, after the flag change is published.
        r();
    }

    @Override // androidx.databinding.f_2
    public final boolean p(int i, int i2, Object obj) {
        // Always returns false, so no field change ever marks this binding dirty.
        return false;
    }
}
