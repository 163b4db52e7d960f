/*
 * Implements the text item binding, which has no variables and no observed fields. Its dirty flag
 * only records whether a pass is pending: invalidateAll() sets it to 1, and executeBindings()
 * clears it without changing any view.
 */
package com.rennedex.works.feature.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennedex.works.feature.contact.R;

public final class ContactsItemTextBindingImpl extends ContactsItemTextBinding {
    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the three text views, and the constructor reads slot 0 as the root
        // LinearLayout.
        sViewsWithIds.put(R.id.contacts_item_name, 1);
        sViewsWithIds.put(R.id.contacts_item_description, 2);
        sViewsWithIds.put(R.id.contacts_item_result, 3);
    }

    public ContactsItemTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContactsItemTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matters: slot 2 is the description, slot 1 the name and slot 3 the result,
        // matching the superclass parameter order.
        super(bindingComponent, root, (TextView) bindings[2], (TextView) bindings[1],
                (TextView) bindings[3]);
        // All bits stay set until invalidateAll() below narrows the value to 1.
        this.dirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // Only clears the flag, because there are no expressions to apply.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first pass, and again after each
            // invalidateAll().
            if (this.dirtyFlags == 0L)
                return false;
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // The layout declares no variables.
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
