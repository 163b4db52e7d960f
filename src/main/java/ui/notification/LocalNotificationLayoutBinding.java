package ui.notification;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennedex.works.core.commonui.widget.LocalNotificationLayout;

public final class LocalNotificationLayoutBinding extends BaseLocalNotificationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;
    public long dirtyFlags;

    public LocalNotificationLayoutBinding(DataBindingComponent bindingComponent, View[] views) {
        // bind runs inside the super argument list, before any field is set. Element 0 must be a
        // LocalNotificationLayout or the cast throws.
        super(bindingComponent, views[0], (LocalNotificationLayout) bind(bindingComponent, views)[0]);
        // Starts with every bit set. The invalidateAll call below narrows it to 1.
        this.dirtyFlags = -1L;
        this.localNotificationLayout.setTag(null);
        // Each root view gets this binding as a tag under the data-binding key.
        setRootTag(views);
        invalidateAll();
    }

    private static Object[] bind(DataBindingComponent bindingComponent, View[] views) {
        return mapBindings(bindingComponent, views, 1, sIncludes, sViewsWithIds);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // requestRebind runs outside the lock, after the flag change is published.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object value) {
        // The layout declares no variables.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Always returns false, so no field change ever marks this binding dirty.
        return false;
    }
}
