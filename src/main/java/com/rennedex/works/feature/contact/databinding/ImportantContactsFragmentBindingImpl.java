/*
 * Binds the important contacts fragment layout to a StatusViewModel. The constructor maps five
 * slots, links the included empty view and calls invalidateAll(), which sets bit 16. setVariable()
 * sets bit 8 for a new state, and a change in the observed isEmpty LiveData sets bit 1.
 * executeBindings() reads and clears the bits, re-observes isEmpty, passes the state to the empty
 * view and binds the empty layout's visibility, with each step guarded by its own mask.
 */
package com.rennedex.works.feature.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennedex.works.feature.contact.R;
import app.contact.state.StatusViewModel;
import app.visibility.VisibilityBinder;

public final class ImportantContactsFragmentBindingImpl extends ImportantContactsFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Bit flags marking which bindings need to be re-evaluated.
    public long mDirtyFlags;

    private final FrameLayout mboundView0;

    private final LinearLayout mboundView1;

    static {
        // Sized to five slots; the include sits under the view in slot 1 and is bound into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        String[] layouts = new String[]{"contacts_empty_view"};
        int[] indexes = new int[]{3};
        int[] layoutIds = new int[]{R.layout.contacts_empty_view};
        sIncludes.setIncludes(1, layouts, indexes, layoutIds);
        // Only the list needs an id entry. The constructor reads slots 0, 1 and 2 as the root
        // FrameLayout, the inner LinearLayout and the empty layout.
        sViewsWithIds.put(R.id.contacts_list, 4);
    }

    public ImportantContactsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ImportantContactsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ContactsEmptyViewBinding) bindings[3], (RecyclerView) bindings[4], (ConstraintLayout) bindings[2]);
        this.mDirtyFlags = -1L;
        ViewDataBinding emptyViewBinding = this.contactsEmptyView;
        if (emptyViewBinding != null) {
            setContainedBinding(emptyViewBinding);
        }
        this.importantListEmptyView.setTag((Object) null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        StatusViewModel state = this.mState;
        // Mask 25 covers bits 16, 8 and 1, and mask 24 covers bits 16 and 8. When only the
        // LiveData changes, the flags are 1, so 1 & 25 = 1 re-reads isEmpty and rebinds
        // visibility, while 1 & 24 = 0 leaves the empty view's state alone.
        long emptyFlags = 25L & dirtyFlags;
        androidx.lifecycle.MutableLiveData<Boolean> isEmptyData = null;
        Boolean isEmpty = null;
        if (emptyFlags != 0L) {
            if (state != null) {
                isEmptyData = state.getIsEmpty();
            }

            // Called even when state is null, in which case slot 0 observes nothing and stops
            // reacting to the old state's LiveData.
            updateLiveDataRegistration(0, isEmptyData);
            if (isEmptyData != null) {
                // isEmpty stays null when there is no state, no LiveData or no value yet, and that
                // null is what bindVisibility receives.
                isEmpty = isEmptyData.getValue();
            }
        }

        if ((24L & dirtyFlags) != 0L) {
            this.contactsEmptyView.setState(state);
        }

        if (emptyFlags != 0L) {
            VisibilityBinder.bindVisibility(this.importantListEmptyView, isEmpty);
        }

        // Runs on every pass, so the included binding's own pending changes apply together with
        // these.
        this.contactsEmptyView.executePendingBindings();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // The state is the one variable that executeBindings reads.
        if (variableId != 2) {
            // Any other id returns false and changes nothing; a value that is not a
            // StatusViewModel throws ClassCastException at the cast below.
            return false;
        }
        // Stored before bit 8 is set, so the pass this bit triggers reads the new state.
        mState = (StatusViewModel) value;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first; when they are zero, the included binding decides.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.contactsEmptyView.hasPendingBindings() ? true : false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Flag 16 is in every mask checked by executeBindings(), so the next pass rebinds everything.
            this.mDirtyFlags = 16L;
        }

        // The included binding is invalidated too, so its expressions are re-evaluated in the next
        // pass, which requestRebind schedules.
        this.contactsEmptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            // Slot 1 is the included empty view binding, and its field 0 sets bit 2. Slots other
            // than 0 and 1 report no change.
            if (localFieldId != 1) {
                return false;
            }
            ContactsEmptyViewBinding emptyViewBinding = (ContactsEmptyViewBinding) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }

        androidx.lifecycle.LiveData<?> isEmptyData = (androidx.lifecycle.LiveData<?>) object;
        // Slot 0 is the isEmpty LiveData. A change with field id 0 sets bit 1, which the 25 mask
        // in executeBindings() picks up.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }
}
